/*
 * Foreground service that runs a floating clock. On creation it shows the Clock view, starts a
 * Timer that pushes the current time into it every 100 ms and posts an ongoing notification.
 * Destroying the service cancels the timer and dismisses the clock. The static isFloatWindow flag
 * is true only between those two points.
 */
package com.evvalio.clockor.icon.FloatWindow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.evvalio.clockor.icon.FloatWindow.utils.NotificationClickReceiver;
import com.evvalio.clockor.icon.FloatWindow.view.Clock;
import com.evvalio.clockor.icon.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {
    private final Timer timer = new Timer();
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread; at 14:05:09 plus 345 ms the "HH:mm:ss.S" pattern
            // yields "14:05:09.345".
            Clock.setText(TimeUtils.millis2String(System.currentTimeMillis(),"HH:mm:ss.S"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Clock.init();
        Clock.show();
        // No initial delay and a fixed 100 ms period, so the text is refreshed about ten times a
        // second.
        timer.schedule(timerTask, 0, 100);
        startService();
        isFloatWindow=true;
    }

    private void startService(){
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //Android 8.0 之后的版本，通知必须绑定渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, the channel with id "default" must exist before the
            // builder below posts under that id.
            NotificationChannel channel = new NotificationChannel("default", "name" , NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        //点击通知以后销毁通知并跳转到桌面时钟设置页面
        Intent intent = new Intent(TimeService.this, NotificationClickReceiver.class);
        // Tapping the notification sends a broadcast to NotificationClickReceiver rather than
        // opening an activity directly.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TimeService.this, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(TimeService.this, "default")
                .setContentTitle("悬浮时钟正在运行")
                .setContentText("点击跳转设置界面")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        //将服务置于前台运行，也就是之前打开过的通知图标的显示
        startForeground( 1, notification);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot be rescheduled; each new service instance builds its own Timer
        // and task in its fields.
        timer.cancel();
        Clock.onDismiss();
        isFloatWindow=false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * Lets other code check whether the floating clock service is currently between onCreate and
     * onDestroy.
     */
    public  static boolean isFloatWindow=false;
}
