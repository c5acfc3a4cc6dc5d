/*
 * Injects page scripts at load time according to state.config and relays their results to native
 * bridge objects. When either draggable option is on, onPageStarted runs watchdogScript, which
 * reports touch, input, scroll and overflow observations through
 * _InternalDraggableHandler.onDragConsumed. When enableWebMonitor is on, it also runs
 * monitorScript, which streams load-progress samples to _InternalMonitor.sampling. If
 * autoFitViewPort is set, onPageFinished posts a script that passes the document's scroll size to
 * AndroidGetSizeFunction.onPageLoad. Both scripts check a window flag first, so injecting them
 * twice into one document registers listeners and timers only once.
 */
package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.ImageBitmap

open class WebPageViewClient(proxy: WebViewProxy, state: WebPageState) : BaseWebPageViewClient(proxy, state) {

    companion object {
        /**
         * Each handler in watchdogScript calls this target with a numeric code and a text label
         * naming the listener that fired.
         */
        private const val callbackFunc = "_InternalDraggableHandler.onDragConsumed"
        /**
         * Registers capture-phase input and touchmove listeners plus a bubble-phase touchmove
         * listener on the document, so one touchmove gives two reports: a fixed 1 from the capture
         * phase, then 1 or 0 from bubbling, depending on whether a page handler called
         * preventDefault. On touchstart it reports 2 at once for input targets, or when body
         * overflow is hidden or clip, inline or computed. Otherwise it arms a one-shot capture
         * scroll listener on the document (the currentTarget here), which reports 2 only if no
         * newer touchstart has incremented currentGestureId. The injected flag is set last, after
         * every listener is added.
         */
        val watchdogScript = """
(function() {
    if (window.__dragEventInjected__) return;
    
    const doc = document;
    
    const handlers = {
        onInputDetected: (ev) => $callbackFunc(2, 'input detected'),
        onTouchMoveCaptured: (ev) => $callbackFunc(1, 'touchmove captured'),
        onTouchMoveBubbled: (ev) => $callbackFunc(ev.defaultPrevented ? 1 : 0, 'touchmove bubbled'),
        onElementScrolled: (ev) => $callbackFunc(2, 'element scrolled'),
        onBodyOverflowDisabled: (ev) => $callbackFunc(2, 'body overflow disabled'),
    };
    
    // 检测body是否禁止滚动
    const isBodyScrollDisabled = () => {
        const body = doc.body;
        if (!body || !body.style) return false;
        
        const isDisabled = (val) => val === 'hidden' || val === 'clip';
        
        // 内联样式
        const style = body.style;
        if (isDisabled(style.overflow) || 
            isDisabled(style.overflowX) || 
            isDisabled(style.overflowY)) {
            return true;
        }
        
        // 计算样式
        const computed = window.getComputedStyle(body);
        return isDisabled(computed.overflow) || 
               isDisabled(computed.overflowX) || 
               isDisabled(computed.overflowY);
    };
    
    doc.addEventListener('input', handlers.onInputDetected, { capture: true, passive: true });
    doc.addEventListener('touchmove', handlers.onTouchMoveCaptured, { capture: true, passive: true });
    doc.addEventListener('touchmove', handlers.onTouchMoveBubbled, { passive: true });
    
    let currentGestureId = 0;
    
    doc.addEventListener('touchstart', (ev) => {
        const gestureId = ++currentGestureId;
        const getElementType = (element) => {
            if (!element) return 'null';
            return element.tagName ? element.tagName.toLowerCase() : 'no-tag';
        };
        
        const targetType = getElementType(ev.target);
        
        console.log('[WebPage] Touch start, gestureId:', gestureId, 
                  'target:', targetType,
                  'currentTarget:', getElementType(ev.currentTarget));
        
        if (targetType === 'input') {
            console.log('[WebPage] Input element detected, triggering input handler with highest priority');
            handlers.onInputDetected(ev);
            return;
        }
        
        if (isBodyScrollDisabled()) {
            console.log('[WebPage] Body scroll disabled, triggering callback');
            handlers.onBodyOverflowDisabled(ev);
            return;
        }
        
        // 创建带验证的scroll处理器
        const handleScroll = (e) => {
            // 验证是否为当前手势的滚动
            const isCurrentGesture = gestureId === currentGestureId;
            const hasActiveTouches = ev.touches.length > 0 || ev.targetTouches.length > 0;
            
            console.log('[WebPage] Scroll detected, gestureId:', gestureId, 
                      'currentGestureId:', currentGestureId,
                      'isCurrentGesture:', isCurrentGesture,
                      'hasActiveTouches:', hasActiveTouches);
            
            if (isCurrentGesture && hasActiveTouches) {
                console.log('[WebPage] Valid scroll, triggering handler');
                handlers.onElementScrolled(e);
            } else {
                console.log('[WebPage] Invalid scroll, ignoring');
            }
        };
        
        // 一次性scroll监听，自带清理
        (ev.currentTarget ?? ev.target).addEventListener('scroll', handleScroll, { 
            once: true, 
            capture: true,
            passive: true 
        });
    }, { capture: true, passive: true });
    
    window.__dragEventInjected__ = true;
})();
        """.trimIndent()


        /**
         * Samples navigation timing, ready state and resource count once right away and then every
         * 1000 ms, sending each sample as JSON to _InternalMonitor.sampling. The interval stops
         * after the first sample with loadEventEnd above 0 or readyState 'complete'. Missing
         * navigation entries report 0. Unlike watchdogScript, the flag is set before anything else
         * runs.
         */
        val monitorScript = """
(function () {
  if (window.__monitorInjected__) return;
  window.__monitorInjected__ = true;

  const sampling = () => {
    const nav = performance.getEntriesByType("navigation")[0];
    const ready = document.readyState;
    const now = performance.now();

    return {
      ready_state: ready,                       // loading / interactive / complete
      loaded_resources: performance.getEntriesByType("resource").length,
      ts: now,
      page_end: nav?.loadEventEnd ?? 0,    // load 完成时间（不为 0 代表已完成）
      dom_end: nav?.domContentLoadedEventEnd ?? 0,
      response_end: nav?.responseEnd ?? 0,
    };
  }
  
  // 立即采样一次
  _InternalMonitor.sampling(JSON.stringify(sampling()));

  const timer = setInterval(() => {
    const data = sampling()

    // 周期采样
    _InternalMonitor.sampling(JSON.stringify(data));

    // 判断是否结束：loadEventEnd > 0 或 document.readyState === 'complete'
    if (data.page_end > 0 || data.ready_state === 'complete') {
      clearInterval(timer);
      console.log("Sampling completed");
    }
  }, 1000); // 1000ms 一次
})();
        """.trimIndent()
    }

    override fun onPageStarted(proxy: WebViewProxy, url: String?, favicon: ImageBitmap?) {
        super.onPageStarted(proxy, url, favicon)
        // Enabling dragging on either axis is enough to inject the watchdog; super runs first, so
        // base handling comes before injection.
        if (state.config.enableHorizontalDraggable || state.config.enableVerticalDraggable) {
            proxy.evaluateJavascript(watchdogScript)
        }
        if (state.config.enableWebMonitor) {
            proxy.evaluateJavascript(monitorScript)
        }
    }

    override fun onPageFinished(proxy: WebViewProxy, url: String?) {
        super.onPageFinished(proxy, url)
        if (state.config.autoFitViewPort) {
            // Posted so the size query runs after this callback returns; the scrollWidth and
            // scrollHeight of scrollingElement give the full content size, not just the visible
            // area.
            proxy.post {
                proxy.evaluateJavascript("AndroidGetSizeFunction.onPageLoad(document.scrollingElement.scrollWidth, document.scrollingElement.scrollHeight);")
            }
        }
    }

}
