/*
 * Collects notification settings in public fields and on a raw Notification. build then hands them
 * to BuildHelper and produces the platform Notification, branching by API level. Setters return
 * this for chaining: title and text are truncated, large icons are scaled down on older releases,
 * and lights, sound and auto-cancel go straight onto the held Notification. On Android 7 and on
 * KitKat Watch through Lollipop, group alert behavior other than GROUP_ALERT_ALL lets
 * BuildHelper.applyGroup adjust summaries or children. The oldest path packs action extras into
 * the extras bundle.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.R;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public class NotificationBuilder {

  /**
   * Raw notification that the constructor and several setters write into directly.
   */
  public Notification notification;
  public String channelId;
  @Deprecated
  public ArrayList<String> people;
  public ArrayList<NotificationAction> actions = new ArrayList<>();
  public ArrayList<NotificationAction> wearActions = new ArrayList<>();
  public boolean showWhen = true;
  public boolean localOnly = false;
  public boolean autoCancel;
  public NotificationStyle style;
  public String groupKey;
  public Bundle extras;
  public int color = Notification.COLOR_DEFAULT;
  public int visibility = Notification.VISIBILITY_PRIVATE;
  public Bitmap largeIcon;
  public CharSequence contentTitle;
  public CharSequence contentText;
  public int progress = 0;
  public PendingIntent contentIntent;
  public RemoteViews contentView;
  public int number = 0;
  public int defaults;

  public NotificationBuilder(Context context, String channelId) {
    notification = new Notification();
    mContext = context;
    this.channelId = channelId;
    // The timestamp is taken at construction, so the notification's time is when the builder was
    // made, not when build runs.
    notification.when = System.currentTimeMillis();
    notification.audioStreamType = Notification.STREAM_DEFAULT;
    defaults = 0;
    people = new ArrayList<>();
    autoCancel = true;
  }

  /**
   * Caps a sequence at 5 * 1024 = 5120 characters; for example, a 6000-character title keeps its
   * first 5120, and null passes through unchanged.
   */
  public static CharSequence truncate(CharSequence charSequence) {
    if (charSequence == null) return charSequence;
    return charSequence.length() > 5 * 1024 ? charSequence.subSequence(0, 5 * 1024) : charSequence;
  }

  public Context mContext;

  /**
   * Adds an action to the notification.
   *
   * @param icon   resource ID of a drawable that represents the action
   * @param title  the title that labels the action
   * @param intent the intent fired by the action
   */
  public NotificationBuilder addAction(int icon, CharSequence title, PendingIntent intent) {
    this.actions.add(new NotificationAction(icon, title, intent));
    return this;
  }

  public Notification build() {
    // BuildHelper is created first; the branches below use its platform builder, extras, custom
    // views and group behavior.
    final BuildHelper helper = new BuildHelper(this);

    NotificationStyle currentStyle = helper.notificationBuilder.style;
    // Only BigTextStyleCompat is handled, and any other non-null style fails the cast.
    // Constructing the BigTextStyle with helper.builder attaches it to that builder, so this must
    // run before the build calls below.
    if (currentStyle != null) {
      final BigTextStyleCompat style = (BigTextStyleCompat) currentStyle;
      Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(helper.builder)
          .setBigContentTitle(null)
          .bigText(style.bigText);
      if (style.showSummary) {
        bigTextStyle.setSummaryText(null);
      }
    }

    Notification notification;
    // On Oreo and newer, the platform builder's result is used without the view and group
    // adjustments of the older branches.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notification = helper.builder.build();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7
      notification = helper.builder.build();
      // GROUP_ALERT_CHILDREN sends a grouped summary to applyGroup and GROUP_ALERT_SUMMARY sends a
      // grouped child; a notification with no group is never passed.
      if (helper.groupBehavior != NotificationCompat.GROUP_ALERT_ALL) {
        if (notification.getGroup() != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
            && helper.groupBehavior == NotificationCompat.GROUP_ALERT_CHILDREN) {
          helper.applyGroup(notification);
        }
        if (notification.getGroup() != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
            && helper.groupBehavior == NotificationCompat.GROUP_ALERT_SUMMARY) {
          helper.applyGroup(notification);
        }
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
      // Extras are set before build so they end up in the built notification. The non-null custom
      // views are assigned afterwards, so they override the ones build produced.
      helper.builder.setExtras(helper.extras);
      notification = helper.builder.build();
      RemoteViews contentView = helper.contentView;
      if (contentView != null) {
        notification.contentView = contentView;
      }
      RemoteViews bigContentView = helper.bigContentView;
      if (bigContentView != null) {
        notification.bigContentView = bigContentView;
      }
      RemoteViews headsUpContentView = helper.headsUpContentView;
      if (headsUpContentView != null) {
        notification.headsUpContentView = headsUpContentView;
      }
      // Same group handling as the Android 7 branch.
      if (helper.groupBehavior != NotificationCompat.GROUP_ALERT_ALL) {
        if (notification.getGroup() != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
            && helper.groupBehavior == NotificationCompat.GROUP_ALERT_CHILDREN) {
          helper.applyGroup(notification);
        }
        if (notification.getGroup() != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
            && helper.groupBehavior == NotificationCompat.GROUP_ALERT_SUMMARY) {
          helper.applyGroup(notification);
        }
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { // KitKat Watch
      // Same as the Lollipop branch, except there is no heads-up view to copy.
      helper.builder.setExtras(helper.extras);
      notification = helper.builder.build();
      RemoteViews contentView = helper.contentView;
      if (contentView != null) {
        notification.contentView = contentView;
      }
      RemoteViews bigContentView = helper.bigContentView;
      if (bigContentView != null) {
        notification.bigContentView = bigContentView;
      }
      if (helper.groupBehavior != NotificationCompat.GROUP_ALERT_ALL) {
        if (notification.getGroup() != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
            && helper.groupBehavior == NotificationCompat.GROUP_ALERT_CHILDREN) {
          helper.applyGroup(notification);
        }
        if (notification.getGroup() != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
            && helper.groupBehavior == NotificationCompat.GROUP_ALERT_SUMMARY) {
          helper.applyGroup(notification);
        }
      }
    } else {
      // Below KitKat Watch, per-action extras are gathered into a SparseArray and stored under the
      // android.support.actionExtras key when there are any.
      SparseArray<Bundle> actionExtras =
              ActionExtrasHelper.extractActionExtras(helper.actions);
      if (actionExtras != null) {
        helper.extras.putSparseParcelableArray(
                "android.support.actionExtras", actionExtras);
      }
      helper.builder.setExtras(helper.extras);
      notification = helper.builder.build();
      RemoteViews contentView = helper.contentView;
      if (contentView != null) {
        notification.contentView = contentView;
      }
      RemoteViews bigContentView = helper.bigContentView;
      if (bigContentView != null) {
        notification.bigContentView = bigContentView;
      }
    }

    // The builder's own contentView, when set, replaces the view on every API path, including one
    // just copied from the helper.
    RemoteViews contentView = helper.notificationBuilder.contentView;
    if (contentView != null) {
      notification.contentView = contentView;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && currentStyle != null
            && helper.notificationBuilder.style == null) {
      throw null;
    }
    if (currentStyle != null) {
      Bundle extras = notification.extras;
    }
    return notification;
  }

  public NotificationBuilder setAutoCancel(boolean autoCancel) {
    // Toggles only FLAG_AUTO_CANCEL on the raw notification; the autoCancel field set in the
    // constructor is left as it was.
    if (autoCancel) {
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
    } else {
      notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
    }
    return this;
  }

  public NotificationBuilder setContentText(CharSequence text) {
    contentText = truncate(text);
    return this;
  }

  public NotificationBuilder setContentTitle(CharSequence text) {
    contentTitle = truncate(text);
    return this;
  }

  public NotificationBuilder setLargeIcon(Bitmap icon) {
    // Scaling applies only before Android 8.1 and only when the bitmap exceeds either maximum; a
    // null icon is stored as null.
    if (icon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      Resources res = mContext.getResources();
      int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
      int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
      if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
        // Taking the smaller ratio keeps the aspect ratio. With 256x256 maximums, a 512x256 bitmap
        // gives min(0.5, 1.0) = 0.5 and becomes 256x128. Math.max(1, ...) avoids dividing by a
        // zero dimension, and ceil rounds partial pixels up.
        double ratio = Math.min(
                maxWidth / (double) Math.max(1, icon.getWidth()),
                maxHeight / (double) Math.max(1, icon.getHeight()));

        icon = Bitmap.createScaledBitmap(icon,
                (int) Math.ceil(icon.getWidth() * ratio),
                (int) Math.ceil(icon.getHeight() * ratio),
                true
        );
      }
    }
    this.largeIcon = icon;
    return this;
  }

  public NotificationBuilder setLights(int argb, int onMs, int offMs) {
    notification.ledARGB = argb;
    notification.ledOnMS = onMs;
    notification.ledOffMS = offMs;
    // Lights are flagged only when both durations are non-zero; for example, setLights(color, 500,
    // 0) stores the values but clears FLAG_SHOW_LIGHTS.
    boolean showLights = notification.ledOnMS != 0 && notification.ledOffMS != 0;
    notification.flags = (notification.flags & ~Notification.FLAG_SHOW_LIGHTS)
            | (showLights ? Notification.FLAG_SHOW_LIGHTS : 0);
    return this;
  }

  public NotificationBuilder setSound(Uri sound) {
    notification.sound = sound;
    // Setting a sound resets the stream to the default. From Lollipop on, audio attributes marking
    // it as notification sonification are also set.
    notification.audioStreamType = Notification.STREAM_DEFAULT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notification.audioAttributes = new AudioAttributes.Builder()
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .setUsage(AudioAttributes.USAGE_NOTIFICATION)
              .build();
    }
    return this;
  }

  public NotificationBuilder setStyle(NotificationStyle style) {
    // Assigning the same style again does nothing. Otherwise the style is linked back to this
    // builder and the method calls itself once; that nested call finds the style already stored
    // and returns, so the recursion stops after one level.
    if (this.style != style) {
      this.style = style;
      if (style.builder != this) {
        style.builder = this;
        setStyle(style);
      }
    }
    return this;
  }
}
