/*
 * An IOException that carries the okhttp3 Response it was built from.
 */
package com.elmetra.services.general.bean

import java.io.IOException

import okhttp3.Response

/**
 * IOException() gets no message or cause, so getMessage() returns null.
 */
data class GeneralException(val response: Response) : IOException()
