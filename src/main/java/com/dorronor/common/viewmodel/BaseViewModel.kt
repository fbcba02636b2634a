/*
 * Subclasses pass each RxJava subscription to register. onCleared calls clear on the shared
 * CompositeDisposable, which disposes every subscription still held and leaves the container
 * usable.
 */
package com.dorronor.common.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the view model's requests, so they are disposed when it is cleared.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()

    fun register(d: Disposable) {
        disposables.add(d)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
