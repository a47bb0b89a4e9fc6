/*
 * Exposes the favorite flag from FavoriteStateUseCase as LiveData; the getter calls
 * getFavoriteState() on every read instead of caching the result.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veltavo.tve.domain.usecases.FavoriteStateUseCase

class FavoriteStateViewModel(
  private val favoriteStateChangeUseCase: FavoriteStateUseCase
) : ViewModel() {

  val favoriteState: LiveData<Boolean>
    get() = favoriteStateChangeUseCase.getFavoriteState()

}
