/*
 * Three holders that create one instance lazily with double-checked locking, for creators taking
 * one, two or three arguments.
 */
package com.elmetra.services.general.util

/**
 * Base for a companion object that builds its class's one instance from the first arguments given
 * to getInstance; later arguments are ignored.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    /**
     * Once an instance exists, the volatile read skips the lock. Inside the lock, the second check
     * stops two racing first calls from both creating one. If creator throws, instance stays null
     * and the next call tries again.
     */
    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator(arg).also { instance = it }
    }
}

open class SingletonHolder2<out T, in A, in B>(private val creator: (A, B) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg1: A, arg2: B): T = instance ?: synchronized(this) {
        instance ?: creator(arg1, arg2).also { instance = it }
    }
}

open class SingletonHolder3<out T, in A, in B, in C>(private val creator: (A, B, C) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg1: A, arg2: B, arg3: C): T = instance ?: synchronized(this) {
        instance ?: creator(arg1, arg2, arg3).also { instance = it }
    }
}
