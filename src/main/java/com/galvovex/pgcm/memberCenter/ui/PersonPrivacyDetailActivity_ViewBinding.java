/*
 * Binds the five views of PersonPrivacyDetailActivity by id into its fields and clears them again
 * in unbind; no listeners are attached.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class PersonPrivacyDetailActivity_ViewBinding implements Unbinder {
  private PersonPrivacyDetailActivity target;

  public PersonPrivacyDetailActivity_ViewBinding(PersonPrivacyDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up and casts in one call, and throws if the id is missing or
    // the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.src = Utils.findRequiredViewAsType(source, R.id.src, "field 'src'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.goal_content = Utils.findRequiredViewAsType(source, R.id.goal_content, "field 'goal_content'", TextView.class);
    target.goal_scene = Utils.findRequiredViewAsType(source, R.id.goal_scene, "field 'goal_scene'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonPrivacyDetailActivity target = this.target;
    // As in the list screen's binder, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.src = null;
    target.content = null;
    target.goal_content = null;
    target.goal_scene = null;
  }
}
