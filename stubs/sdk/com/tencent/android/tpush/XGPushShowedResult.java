// Stand-in for Tencent TPNS push SDK's XGPushShowedResult (not served by any registry): a push result record.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
