package app.stats.upload;

import android.content.Context;
import android.text.TextUtils;

import app.pay.core.storage.StatsStore;

import java.io.IOException;

public final class StatsUploadTask implements Runnable {
    public final Context appContext;
    public final String pendingRecord;

    public StatsUploadTask(Context context, String str) {
        this.appContext = context;
        this.pendingRecord = str;
    }

    @Override
    public final void run() {
        app.pay.action.StatsRecorder recorder = new app.pay.action.StatsRecorder();
        // Resend a record left over from an earlier failed upload
        try {
            String readRecord = StatsStore.readRecord(this.appContext, "alipay_cashier_statistic_record", null);
            // The stored record is cleared only when upload returns non-null; a null result or any
            // exception leaves it for the next run.
            if (!TextUtils.isEmpty(readRecord) && recorder.upload(this.appContext, readRecord) != null) {
                StatsStore.clearRecord(this.appContext, "alipay_cashier_statistic_record");
            }
        } catch (Throwable th) {
        }
        // Upload the current record; keep it for a later attempt if the upload fails
        try {
            if (!TextUtils.isEmpty(this.pendingRecord)) {
                if (recorder.upload(this.appContext, this.pendingRecord) == null) {
                    StatsStore.saveRecord(this.appContext, "alipay_cashier_statistic_record", this.pendingRecord);
                }
            }
        } catch (IOException e) {
            // Of the exceptions, only an IOException keeps the record, replacing whatever the single
            // slot holds; any other exception drops it.
            StatsStore.saveRecord(this.appContext, "alipay_cashier_statistic_record", this.pendingRecord);
            return;
        } catch (Throwable th2) {
        }
    }
}
