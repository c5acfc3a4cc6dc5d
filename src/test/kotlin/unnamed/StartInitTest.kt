/*
 * Runs the start's initialisation, then checks AppEnv's version fields and the implementations
 * that ServiceManager and ServiceFactory hand out.
 */
package unnamed

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.DesktopServiceImpl
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.service.PCPayServiceImpl
import com.garnolio.kimichat.service.PayService
import com.garnolio.kimichat.service.ServiceFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The start's own initialisation, in the order `main` runs it, up to the services the windows use. */
class StartInitTest {
    @Test
    fun initAppServicesSetsEnvironmentAndDesktopServices() {
        initKimiKV()
        initAppServices(debug = false, originFontScale = 1f)

        // These values are fixed, so they must change with each release's version name and build
        // code.
        assertEquals("2.1.8", AppEnv.versionName)
        assertEquals(40, AppEnv.buildCode)
        assertTrue(ServiceManager.desktopService is DesktopServiceImpl)
        // The lookup is by interface class, so this checks that PayService is bound to the PC
        // implementation.
        assertTrue(ServiceFactory.getService(PayService::class) is PCPayServiceImpl)
    }
}
