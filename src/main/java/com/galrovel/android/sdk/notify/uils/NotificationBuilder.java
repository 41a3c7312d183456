/*
 * Builds and posts Android notifications from a map of string message fields: plain text messages,
 * APK download prompts, in-progress downloads, download completion and failure, and browser links.
 * Each public create method subclasses the nested Builder anonymously, overriding only the hooks
 * it needs for the click intent, delete intent and custom RemoteViews layout. It then posts the
 * result through NotificationManager, using the map's "id" as the tag and a fixed numeric id per
 * kind. The prompt and browser paths first fetch the remote icon into a cache directory on an
 * AsyncTask worker thread, and build the notification on the main thread when the fetch ends.
 */
package com.galrovel.android.sdk.notify.uils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.galrovel.android.sdk.notify.alarmandservice.APKDownloadCompleteNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.APKDownloadNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.APKDownloadNotificationDeleteHandler;
import com.galrovel.android.sdk.notify.alarmandservice.BrowserNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.MsgNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.MsgNotificationDeleteHandler;

import java.util.Map;

public class NotificationBuilder {
    
    private static final String TAG = "NotificationBuilder";

    /**
     * Callback that lets a caller act on a notification right after it is posted; only
     * createDownloadingNotification accepts one.
     */
    public static interface OnNotificationShowListener {
        /**
         * Receives the same Notification instance that was just passed to
         * NotificationManager.notify.
         */
        public void doAfterShowStuff(Notification notification);
    }

    protected final static int CREATE_DONE_NOTIFY = 0x123;

    /**
     * Template for every notification here: a constructor creates the base Notification, then
     * calls the three hooks in a fixed order (click, delete, layout) and stores what they return.
     * Because the hooks run inside the constructor, before any subclass field initializers,
     * overrides must rely only on captured final locals, as the anonymous subclasses below do.
     */
    static class Builder {

        /**
         * Created by buildDefaultNotification and filled in by the constructor; build() returns
         * this same instance.
         */
        private Notification notification;

        /**
         * Takes the ticker text explicitly. The create methods use this constructor when the
         * ticker comes from a string resource rather than from the data map.
         */
        protected Builder(int icon, CharSequence tickerText, Map<String, String> data, long when) {
            buildDefaultNotification(icon, tickerText, when, data.get("issong"), data.get("isshake"),
                    data.get("isremove"));
            notification.contentIntent = addClickIntent();
            notification.deleteIntent = addDeleteIntent();
            notification.contentView = addRemoteView();
        }

        /**
         * Uses the "msg" entry of the data map as the ticker text. Any other field names it reads
         * are the same as in the other constructor.
         */
        public Builder(int icon, Map<String, String> data, long when) {
            buildDefaultNotification(icon, data.get("msg"), when, data.get("issong"), data.get("isshake"),
                    data.get("isremove"));
            notification.contentIntent = addClickIntent();
            notification.deleteIntent = addDeleteIntent();
            notification.contentView = addRemoteView();
        }

        /**
         * Maps the "1"/"0" string flags from the data map onto Notification defaults and flags.
         * Values other than "1" (including null) add no sound or vibration. For example,
         * issong="1" and isshake="0" gives sound only.
         */
        private void buildDefaultNotification(int icon, CharSequence tickerText, long when, String sound,
                String vibrate, String isremove) {
            notification = new Notification(icon, tickerText, when);
            if("1".equals(vibrate)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }else if("0".equals(vibrate)) {
                // all do nothing
            }
            
            if("1".equals(sound)) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }else if("0".equals(sound)) {
                // all do nothing
            }
            
            // A value of "0" lets a tap dismiss the notification, and "1" stops "clear all" from
            // removing it. A null or other value sets neither flag, so the system default
            // behaviour applies.
            if("0".equals(isremove)) {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            }else if("1".equals(isremove)) {
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }
            // Added in every case, so re-posting under the same tag and id updates the
            // notification without sounding or vibrating again.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        }

        /**
         * The default hooks return whatever the freshly built notification already holds, so any
         * hook that is not overridden leaves its field unchanged.
         */
        protected PendingIntent addClickIntent() {
            return notification.contentIntent;
        }

        protected PendingIntent addDeleteIntent() {
            return notification.deleteIntent;
        }

        protected RemoteViews addRemoteView() {
            return notification.contentView;
        }

        /**
         * Returns the notification the constructor has already finished; it creates nothing new.
         */
        Notification build() {
            return notification;
        }
    }

    /**
     * Shows a download in progress with its bar at 0, posted under tag data "id" and numeric id 3.
     * Posting again with the same tag and id replaces this notification rather than adding a
     * second one.
     */
    public static void createDownloadingNotification(final Context context, final Map<String, String> data,
            OnNotificationShowListener postExecutor) {
        Notification notification = new Builder(IdentifierGetter.getIdentifier(context, "galrovel_notification",
                "drawable"), data, System.currentTimeMillis()) {

            @Override
            // title:标题 progress：进度
            protected RemoteViews addRemoteView() {
                // The layout and element ids are resolved by name at runtime, so renaming a
                // resource silently yields a lookup result instead of a compile error.
                RemoteViews view = new RemoteViews(context.getPackageName(), IdentifierGetter.getIdentifier(context,
                        "galrovel_notification", "layout"));
                String iconPath = data.get("iconPath");
                String resourceName = null;
                // "type" must be a decimal integer string; a missing or non-numeric value makes
                // Integer.valueOf throw before anything is posted.
                int type = Integer.valueOf(data.get("type"));
                // Types 1 and 7 get the icon slot, a title and a progress bar. Every other type,
                // for example 3, gets only the large image slot and no text.
                if (type != 1 && type != 7) {
                    resourceName = "galrovel_notification_image";
                } else {
                    resourceName = "galrovel_notification_icon";
                    // title:标题 其它：进度
                    setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                            data.get("title"), View.VISIBLE);
                    // The progress starts at 0 on the fixed 0–100 scale set by setProgressBar.
                    setProgressBar(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_progressbar"), 0,
                            View.VISIBLE);
                }

                // "iconPath" is a local file path that may already be in the data map. If the file
                // cannot be decoded, decodeFile yields null, and that null bitmap is still set on
                // the view.
                if (iconPath != null) {
                    setImageViewBitmap(view, IdentifierGetter.getIDIdentifier(context, resourceName),
                            BitmapFactory.decodeFile(iconPath), View.VISIBLE);
                } else {
                    setImageViewResource(view, IdentifierGetter.getIDIdentifier(context, resourceName),
                            IdentifierGetter.getIdentifier(context, "galrovel_notification", "drawable"), View.VISIBLE);
                }
                return view;
            }
        }.build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(data.get("id"),
                3, notification);
        // Runs only after notify has been called, so the listener always sees a notification that
        // has already been posted.
        if (postExecutor != null) {
            postExecutor.doAfterShowStuff(notification);
        }
    }

    /**
     * Text-style APK download prompt. It first caches the icon at "icon" and then posts under tag
     * data "id" with numeric id 2. "icon" must be non-null, because its bytes are read on both
     * threads.
     */
    public static void createDownloadNotification(final Context context, final Map<String, String> data) {
        LogUtils.v(TAG, "构建一个文本类型apk下载提示的notification");
        // The icon fetch runs in doInBackground on a worker thread. Building and posting run in
        // onPostExecute on the main thread, after the fetch has finished.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // The cache file name is made from the icon URL with Encrypter.BASE64Encoder. The
                // same URL therefore gives the same path here and in onPostExecute, where the file
                // is read back.
                int result = BreakpointResumeDownloader.doBreakpointResumeDownload(context, data.get("icon"),
                        SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/img/",
                        Encrypter.BASE64Encoder(data.get("icon").getBytes()), null);

                // Only return codes 0 and 3 count as success; any other code makes the layout fall
                // back to the bundled drawable.
                if (result != 0
                        && result != 3) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // This bundle gains "iconPath" only when the fetch succeeded, and only the click
                // intent carries it. The delete intent below builds a fresh bundle without that
                // entry.
                final Bundle bundle = BundleBuilder.buildBundle(data);
                if (success) {
                    bundle.putString("iconPath", SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/img/"
                            + Encrypter.BASE64Encoder(data.get("icon").getBytes()));
                }
                // The hook overrides below read success and bundle, which is why both are declared
                // final in the enclosing scope.
                Notification notification = new Builder(IdentifierGetter.getIdentifier(context, "galrovel_notification",
                        "drawable"), data, System.currentTimeMillis()) {

                    @Override
                    protected PendingIntent addClickIntent() {
                        Intent intent = new Intent(context, APKDownloadNotificationClickHandler.class);
                        intent.putExtra("data", bundle);
                        intent.setData(Uri.parse("custom://" + data.get("id")));
                        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Override
                    protected PendingIntent addDeleteIntent() {
                        Intent intent = new Intent(context, APKDownloadNotificationDeleteHandler.class);
                        // The delete intent targets a different handler class, so it cannot
                        // collide with the click intent even though both use the same URI and
                        // request code.
                        intent.putExtra("data", BundleBuilder.buildBundle(data));
                        intent.setData(Uri.parse("custom://" + data.get("id")));
                        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Override
                    protected RemoteViews addRemoteView() {
                        RemoteViews view = new RemoteViews(context.getPackageName(),
                                IdentifierGetter.getIdentifier(context, "galrovel_notification", "layout"));
                        String resourceName = null;
                        // Type 3 shows only the large image. Any other type shows the small icon
                        // with title and "msg" text.
                        switch (Integer.valueOf(data.get("type"))) {
                        case 3:
                            resourceName = "galrovel_notification_image";
                            break;
                        default:
                            resourceName = "galrovel_notification_icon";
                            // data.get("title")：标题
                            // data.get("msg")：描述
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                                    data.get("title"), View.VISIBLE);
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_content"),
                                    data.get("msg"), View.VISIBLE);
                            break;
                        }
                        // The bitmap is read from the path computed in doInBackground; null from
                        // decodeFile is passed through as is.
                        if (success) {
                            setImageViewBitmap(
                                    view,
                                    IdentifierGetter.getIDIdentifier(context, resourceName),
                                    BitmapFactory.decodeFile(SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/img/"
                                            + Encrypter.BASE64Encoder(data.get("icon").getBytes())), View.VISIBLE);
                        } else {
                            // On a failed fetch, the bundled drawable always goes into the icon
                            // slot and the title and text are always filled, even for type 3. For
                            // that type, the image slot stays as the layout defines it.
                            setImageViewResource(view,
                                    IdentifierGetter.getIDIdentifier(context, "galrovel_notification_icon"),
                                    IdentifierGetter.getIdentifier(context, "galrovel_notification", "drawable"),
                                    View.VISIBLE);
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                                    data.get("title"), View.VISIBLE);
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_content"),
                                    data.get("msg"), View.VISIBLE);
                        }
                        return view;
                    }
                }.build();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(data.get("id"),
                        2, notification);
            }
        }.execute();
    }

    /**
     * Posted once the APK file exists, under tag data "id" with numeric id 5. The ticker and the
     * content line both use the "galrovel_download_install_tips" string resource, and no delete
     * intent is overridden.
     */
    public static void createDownloadCompleteNotification(final Context context, final Map<String, String> data) {
        Notification notification = new Builder(IdentifierGetter.getIdentifier(context, "galrovel_notification",
                "drawable"),
                ResourceGetter.getString(context,
                        IdentifierGetter.getStringIdentifier(context, "galrovel_download_install_tips")), data,
                System.currentTimeMillis()) {

            @Override
            protected PendingIntent addClickIntent() {
                Intent intent = new Intent(context, APKDownloadCompleteNotificationClickHandler.class);
                intent.putExtra("data", BundleBuilder.buildBundle(data));
                intent.setData(Uri.parse("custom://" + data.get("id")));
                return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            @Override
            protected RemoteViews addRemoteView() {
                RemoteViews view = new RemoteViews(context.getPackageName(),
                        IdentifierGetter.getIdentifier(context, "galrovel_notification", "layout"));
                // 获取apk基本信息
                String path = SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/apk/";
                // The APK cache file name is derived from "url" the same way icon names are
                // derived from their URL. "url" must therefore be non-null, and it must match the
                // name used when the APK was saved.
                String name = Encrypter.BASE64Encoder(data.get("url").getBytes());
                String appName = null;
                // A non-null result supplies the app name and icon. The icon is cast to
                // BitmapDrawable, so any other drawable type would throw ClassCastException.
                APKFileInfo info = APKInfoGetter.getApkFileInfo(context, path + name);
                if (info != null) {
                    appName = info.getAppName();
                    // The app's own icon is preferred. The bundled drawable, decoded to a bitmap,
                    // is used only when no APK info could be read.
                    setImageViewBitmap(view,
                            IdentifierGetter.getIDIdentifier(context, "galrovel_notification_icon"),
                            ((BitmapDrawable) info.getAppIcon()).getBitmap(), View.VISIBLE);
                } else {
                    setImageViewBitmap(
                            view,
                            IdentifierGetter.getIDIdentifier(context, "galrovel_notification_icon"),
                            BitmapFactory.decodeResource(context.getResources(),
                                    IdentifierGetter.getIdentifier(context, "galrovel_notification", "drawable")),
                            View.VISIBLE);
                }

                // The title falls back to the data "title" when there is no APK info, or when that
                // info has a null app name.
                if (appName != null) {
                    setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"), appName,
                            View.VISIBLE);
                } else {
                    setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                            data.get("title"), View.VISIBLE);
                }
                // The content line always shows the install hint, whichever title branch was
                // taken.
                setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_content"),
                        ResourceGetter.getString(context,
                                IdentifierGetter.getStringIdentifier(context, "galrovel_download_install_tips")),
                        View.VISIBLE);
                return view;
            }
        }.build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(data.get("id"),
                5, notification);
    }

    /**
     * Posted under tag data "id" with numeric id 4. A tap goes to the same handler as the download
     * prompt, so the user can restart the download from the failure notice.
     */
    public static void createDownloadFailedNotification(final Context context, final Map<String, String> data) {
        Notification notification = new Builder(IdentifierGetter.getIdentifier(context, "galrovel_notification",
                "drawable"),
                ResourceGetter.getString(context,
                        IdentifierGetter.getStringIdentifier(context, "galrovel_download_failed_tips")), data,
                System.currentTimeMillis()) {

            @Override
            protected PendingIntent addClickIntent() {
                Intent intent = new Intent(context, APKDownloadNotificationClickHandler.class);
                intent.putExtra("data", BundleBuilder.buildBundle(data));
                intent.setData(Uri.parse("custom://" + data.get("id")));
                return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            @Override
            protected PendingIntent addDeleteIntent() {
                Intent intent = new Intent(context, APKDownloadNotificationDeleteHandler.class);
                intent.putExtra("data", BundleBuilder.buildBundle(data));
                intent.setData(Uri.parse("custom://" + data.get("id")));
                return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            @Override
            protected RemoteViews addRemoteView() {
                RemoteViews view = new RemoteViews(context.getPackageName(),
                        IdentifierGetter.getIdentifier(context, "galrovel_notification", "layout"));
                // The same integer-parse precondition on "type" as in the other layouts applies
                // here.
                int type = Integer.valueOf(data.get("type"));
                String iconPath = data.get("iconPath");
                String resourceName = "galrovel_notification_image";
                // Loaded once and used in either branch, so every failure layout shows the same
                // resumable-download message.
                String resourceContent = ResourceGetter.getString(context,
                        IdentifierGetter.getStringIdentifier(context,
                                "galrovel_download_failed_tips_break_point_download"));
                // Types 1 and 7 show the icon slot, the title and the message in the content line.
                // Other types show the message in the progress-text view and use the image slot.
                if (type == 1 || type == 7) {
                    // 普通图，发送标题和内容 或普通图文
                    // data.get("title")：标题
                    // data.get("msg")：描述
                    resourceName = "galrovel_notification_icon";
                    setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                            data.get("title"), View.VISIBLE);
                    setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_content"),
                            resourceContent, View.VISIBLE);
                } else {
                    // For non-icon types, this puts the failure text in the view that elsewhere
                    // holds progress text, next to the large image.
                    setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_text_progress"),
                            resourceContent, View.VISIBLE);
                }

                // The same rule as the in-progress layout: use the local "iconPath" file if one is
                // given, otherwise the bundled drawable. Either way it goes into whichever slot
                // the type chose.
                if (iconPath != null) {
                    setImageViewBitmap(view, IdentifierGetter.getIDIdentifier(context, resourceName),
                            BitmapFactory.decodeFile(iconPath), View.VISIBLE);
                } else {
                    setImageViewResource(view, IdentifierGetter.getIDIdentifier(context, resourceName),
                            IdentifierGetter.getIdentifier(context, "galrovel_notification", "drawable"), View.VISIBLE);
                }
                return view;
            }
        }.build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(data.get("id"),
                4, notification);
    }

    /**
     * Link notification posted under tag data "id" with numeric id 6. It follows the same
     * fetch-then-build pattern as createDownloadNotification, but tapping goes to
     * BrowserNotificationClickHandler and no delete intent is overridden.
     */
    public static void createBrowserNotification(final Context context, final Map<String, String> data) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Uses the same cache directory and URL-derived name as the download prompt, so
                // both paths reuse an icon that is already cached for the same URL.
                int result = BreakpointResumeDownloader.doBreakpointResumeDownload(context, data.get("icon"),
                        SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/img/",
                        Encrypter.BASE64Encoder(data.get("icon").getBytes()), null);

                if (result != 0
                        && result != 3) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // "iconPath" is added only after a successful fetch, so the click handler sees it
                // only when the file is there.
                final Bundle bundle = BundleBuilder.buildBundle(data);
                if (success) {
                    bundle.putString("iconPath", SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/img/"
                            + Encrypter.BASE64Encoder(data.get("icon").getBytes()));
                }
                Notification notification = new Builder(IdentifierGetter.getIdentifier(context, "galrovel_notification",
                        "drawable"), data, System.currentTimeMillis()) {

                    @Override
                    protected PendingIntent addClickIntent() {
                        Intent intent = new Intent(context, BrowserNotificationClickHandler.class);
                        intent.putExtra("data", bundle);
                        intent.setData(Uri.parse("custom://" + data.get("id")));
                        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Override
                    protected RemoteViews addRemoteView() {
                        // Here type 2 selects the icon, title and text layout, unlike the 1/7 rule
                        // used by the download layouts; every other type uses the image slot
                        // alone.
                        int type = Integer.valueOf(data.get("type"));
                        RemoteViews view = new RemoteViews(context.getPackageName(),
                                IdentifierGetter.getIdentifier(context, "galrovel_notification", "layout"));
                        String resourceName = null;
                        // For example, type 2 shows the title, "msg" and the fetched icon, while
                        // type 5 shows only the fetched image.
                        if (type == 2) {
                            // data.get("title")：标题
                            // data.get("msg")：描述
                            resourceName = "galrovel_notification_icon";
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                                    data.get("title"), View.VISIBLE);
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_content"),
                                    data.get("msg"), View.VISIBLE);
                        }else{
                            resourceName = "galrovel_notification_image";
                        }

                        // On success, the fetched bitmap goes into the slot that the type chose.
                        if (success) {
                            Bitmap bitmap = BitmapFactory.decodeFile(SDHandler.getSDRootDIR()
                                    + "/.galrovel/notifySDK/img/"
                                    + Encrypter.BASE64Encoder(data.get("icon").getBytes()));
                            setImageViewBitmap(view, IdentifierGetter.getIDIdentifier(context, resourceName), bitmap,
                                    View.VISIBLE);
                        } else {
                            // On failure, the bundled drawable always goes into the icon slot,
                            // with the title and text, whatever the type.
                            setImageViewResource(view,
                                    IdentifierGetter.getIDIdentifier(context, "galrovel_notification_icon"),
                                    IdentifierGetter.getIdentifier(context, "galrovel_notification", "drawable"),
                                    View.VISIBLE);
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_title"),
                                    data.get("title"), View.VISIBLE);
                            setTextView(view, IdentifierGetter.getIDIdentifier(context, "galrovel_notification_content"),
                                    data.get("msg"), View.VISIBLE);
                        }
                        return view;
                    }
                }.build();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(data.get("id"),
                        6, notification);
            }
        }.execute();
    }

    // 不做处理
    public static void createPopupNotification(Context context, Map<String, String> notificationData) {
    }

    /**
     * Plain text message posted under tag data "id" with numeric id 1, using the host app's icon
     * instead of the SDK drawable.
     */
    public static void createTextNotification(final Context context, final Map<String, String> data) {
        // The base hooks run first, then this override supplies only the delete intent; the click
        // intent is attached below, after build().
        Notification notification = new Builder(PackageInfoGetter.getAppIconID(context), data,
                System.currentTimeMillis()) {
            // Sends the removal to MsgNotificationDeleteHandler with the full data bundle, under
            // the same per-id URI scheme as the click intent.
            @Override
            protected PendingIntent addDeleteIntent() {
                Intent intent = new Intent(context, MsgNotificationDeleteHandler.class);
                intent.setData(Uri.parse("custom://" + data.get("id")));
                intent.putExtra("data", BundleBuilder.buildBundle(data));
                LogUtils.i(TAG,"我被移除了");
                return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }.build();
        // The click intent targets a different service class from the delete intent, so both can
        // use request code 0 and the same URI without sharing a PendingIntent.
        Intent intent = new Intent(context, MsgNotificationClickHandler.class);
        intent.setData(Uri.parse("custom://" + data.get("id")));
        intent.putExtra("data", BundleBuilder.buildBundle(data));
        // setLatestEventInfo fills in the platform's standard title and text layout and sets
        // contentIntent. This notification therefore uses the default layout, not a custom
        // RemoteViews.
        notification.setLatestEventInfo(context, data.get("title"), data.get("msg"), PendingIntent.getService(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(data.get("id"),
                1, notification);
    }

    /**
     * Each helper sets the content first and then the visibility. The layout may start with these
     * views hidden, so only views that were given content are shown.
     */
    public static void setTextView(RemoteViews view, int resource, CharSequence info, int visibility) {
        view.setTextViewText(resource, info);
        view.setViewVisibility(resource, visibility);
    }

    /**
     * A null bitmap is handed to RemoteViews unchanged; the helper does no check of its own.
     */
    public static void setImageViewBitmap(RemoteViews view, int resource, Bitmap icon, int visibility) {
        view.setImageViewBitmap(resource, icon);
        view.setViewVisibility(resource, visibility);
    }

    /**
     * The maximum is fixed at 100, so progress is a percentage from 0 to 100.
     */
    public static void setProgressBar(RemoteViews view, int resource, int progress, int visibility) {
        // Passing false makes the bar determinate, so the given progress is drawn against the
        // fixed maximum.
        view.setProgressBar(resource, 100, progress, false);
        view.setViewVisibility(resource, visibility);
    }

    /**
     * Takes a drawable resource id rather than a bitmap, so no image is decoded here; the view
     * loads the resource when it is shown.
     */
    public static void setImageViewResource(RemoteViews view, int resource, int drawableId, int visibility) {
        view.setImageViewResource(resource, drawableId);
        view.setViewVisibility(resource, visibility);
    }
}
