/*
 * Binds seven views of a TaskVideoActivity, including its CustomeJzvdStd player, to the activity's
 * fields by resource id. unbind nulls them again, so the activity no longer holds the views.
 */
package com.renvatix.cpr.ui.tabExercise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.renvatix.cpr.R;
import com.renvatix.cpr.utils.RoundRectLayout;

public class TaskVideoActivity_ViewBinding implements Unbinder {
  private TaskVideoActivity target;

  public TaskVideoActivity_ViewBinding(TaskVideoActivity target) {
    // With no root given, the lookups search the window's decor view, so the layout must already
    // be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public TaskVideoActivity_ViewBinding(TaskVideoActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Required lookups throw when a view is missing or its class differs, so the view under
    // task_video must be a CustomeJzvdStd.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.task_video, "field 'videoView'", CustomeJzvdStd.class);
    target.textview_title = Utils.findRequiredViewAsType(source, R.id.textview_task_video_title, "field 'textview_title'", TextView.class);
    target.roundRectLayout = Utils.findRequiredViewAsType(source, R.id.layout_progress_menu, "field 'roundRectLayout'", RoundRectLayout.class);
    target.textview_time = Utils.findRequiredViewAsType(source, R.id.textview_video_curTime, "field 'textview_time'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_progressbar, "field 'progressBar'", CircleProgressbar.class);
    target.textview_video_button = Utils.findRequiredViewAsType(source, R.id.textview_video_button, "field 'textview_video_button'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskVideoActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.videoView = null;
    target.textview_title = null;
    target.roundRectLayout = null;
    target.textview_time = null;
    target.progressBar = null;
    target.textview_video_button = null;
  }
}
