package br.com.norrorex.makaduevento.base

import android.content.Context
import android.content.Intent

/**
 * An intent for a screen of the app, opened from the given activity.
 */
open class BaseIntent(context: Context, cls: Class<*>, val activity: BaseActivity) : Intent(context, cls)
