/*
 * Process-wide Context read by the util file and preference helpers; it must be set before they
 * run.
 */
package com.taltanor.xiangyue.util;

import android.content.Context;

public class ContextHolder
{
  public static Context context = null;
}
