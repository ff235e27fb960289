// Stand-in for Net 3.x (com.drake.net): the ViewModel scopes as com.drake.net.utils names them.
package com.drake.net.utils

import androidx.lifecycle.ViewModel
import com.drake.net.scope.AndroidScope
import com.drake.net.scope.NetCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.scopeLife as lifecycleScopeLife
import androidx.lifecycle.scopeNetLife as lifecycleScopeNetLife

fun ViewModel.scopeLife(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit,
): AndroidScope = lifecycleScopeLife(dispatcher, block)

fun ViewModel.scopeNetLife(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit,
): NetCoroutineScope = lifecycleScopeNetLife(dispatcher, block)
