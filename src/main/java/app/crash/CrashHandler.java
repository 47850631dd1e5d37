/*
 * Logs any uncaught throwable and then ends the process after a three-second pause. It keeps the
 * handler that was installed before it, so a null throwable can be passed on to that handler
 * instead. Nothing takes effect until init runs on the shared INSTANCE.
 */
package app.crash;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序并记录日志.
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// CrashHandler实例
	public static CrashHandler INSTANCE = new CrashHandler();
	// 系统默认的UncaughtException处理类
	public Thread.UncaughtExceptionHandler mDefaultHandler;
	// 程序的Context对象
	public Context mContext;
	public Map<String, String> infos = new HashMap<String, String>();

	public DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// The old default must be read before setDefaultUncaughtExceptionHandler(this); in the
		// other order this object would be saved as mDefaultHandler, and delegation would call
		// back into itself.
		mContext = context;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable; if no earlier handler was
		// saved, that case still falls to the else branch and ends the process.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause runs before MobclickAgent.onKillProcess and the kill, so work still in
				// progress gets three seconds to finish.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				 Log.e(TAG, "error : ", e);
			}
			// 退出程序
			MobclickAgent.onKillProcess(mContext);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,记录异常日志.
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		 Log.e(TAG, "................................", ex);

		return true;
	}
}
