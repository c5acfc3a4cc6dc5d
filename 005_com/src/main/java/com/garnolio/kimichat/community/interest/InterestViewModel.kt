/*
 * Holds one user's interest list for display. The constructor copies the card's interests into a
 * list made by kimiMutableStateListOf, and provideModel hands that same model instance to the
 * follow base class.
 */
package com.garnolio.kimichat.community.interest

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.Interest
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.community.follow.BaseFollowViewModel

class InterestViewModel(
    userId: String = AccountManager.currentUser.id,
    card: InterestCard,
) : BaseFollowViewModel<InterestViewModel.InterestModel>() {
    val model = InterestModel(userId)

    /**
     * Clearing before addAll keeps the list exactly equal to the card's interests; on a freshly
     * built model the list is already empty.
     */
    init {
        model.interestList.clear()
        model.interestList.addAll(card.interestsList)
    }

    companion object {
        val TAG = "InterestViewModel"
    }

    @Stable
    class InterestModel(val userId: String) : BaseModel() {
        val interestList: MutableList<Interest> = kimiMutableStateListOf()
    }

    override fun provideModel(): InterestModel {
        return model
    }
}
