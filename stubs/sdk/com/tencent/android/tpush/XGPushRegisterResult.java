// Stand-in for Tencent TPNS push SDK's XGPushRegisterResult (not served by any registry): a push result record.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
