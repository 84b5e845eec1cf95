/*
 * Discards an API call's result and error, for calls such as the work-city update.
 */
package com.taltanor.xiangyue.util;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

final class NoOpResultCallback
  implements ObjectResultCallback
{
  public void onGetResult(Object result, XYError error)
  {
  }
}
