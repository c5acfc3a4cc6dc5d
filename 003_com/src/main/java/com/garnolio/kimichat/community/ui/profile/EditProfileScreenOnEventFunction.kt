package com.garnolio.kimichat.community.ui.profile

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel

// Forwards edit-profile events to the view model.
internal fun editProfileScreenOnEvent(viewModel: AccountProfileViewModel): (Event) -> Unit =
    viewModel::take
