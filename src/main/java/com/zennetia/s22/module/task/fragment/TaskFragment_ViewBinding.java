/*
 * Wires the task fragment's layout widgets into its fields and later clears them. The constructor
 * searches the inflated root view for each required id, checks the widget type and assigns it to
 * the matching field of the target fragment. Butter Knife's findRequiredViewAsType throws when an
 * id is missing or has another type, and the quoted field text appears in the message. unbind
 * nulls every field and the stored target, so the fragment stops holding its views, and a second
 * unbind fails.
 */
package com.zennetia.s22.module.task.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  /**
   * source must be the root view that contains all seventeen ids; one missing id aborts the
   * constructor before the later fields are set.
   */
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivHighLever = Utils.findRequiredViewAsType(source, R.id.iv_high_lever, "field 'ivHighLever'", ImageView.class);
    target.tvHeadName = Utils.findRequiredViewAsType(source, R.id.tv_head_name, "field 'tvHeadName'", TextView.class);
    target.tvHeadPoint = Utils.findRequiredViewAsType(source, R.id.tv_head_point, "field 'tvHeadPoint'", TextView.class);
    target.tvHeadPointDetail = Utils.findRequiredViewAsType(source, R.id.tv_head_point_detail, "field 'tvHeadPointDetail'", TextView.class);
    target.tvHeadRank = Utils.findRequiredViewAsType(source, R.id.tv_head_rank, "field 'tvHeadRank'", TextView.class);
    target.tvHeadRecharge = Utils.findRequiredViewAsType(source, R.id.tv_head_recharge, "field 'tvHeadRecharge'", TextView.class);
    target.tvRechargeBottom = Utils.findRequiredViewAsType(source, R.id.tv_recharge_bottom, "field 'tvRechargeBottom'", TextView.class);
    target.rvLever = Utils.findRequiredViewAsType(source, R.id.rv_lever, "field 'rvLever'", RecyclerView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.rvTrend = Utils.findRequiredViewAsType(source, R.id.rv_trend, "field 'rvTrend'", RecyclerView.class);
    target.rvRank = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'rvRank'", RecyclerView.class);
    target.tvRankDay = Utils.findRequiredViewAsType(source, R.id.tv_rank_day, "field 'tvRankDay'", TextView.class);
    target.tvRankTotal = Utils.findRequiredViewAsType(source, R.id.tv_rank_total, "field 'tvRankTotal'", TextView.class);
    target.tvRankMore = Utils.findRequiredViewAsType(source, R.id.tv_rank_more, "field 'tvRankMore'", TextView.class);
    target.tvTrendMore = Utils.findRequiredViewAsType(source, R.id.tv_trend_more, "field 'tvTrendMore'", TextView.class);
    // The field nSv takes the NestedScrollView whose id is nsc, the one place where the field and
    // id names differ.
    target.nSv = Utils.findRequiredViewAsType(source, R.id.nsc, "field 'nSv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    TaskFragment target = this.target;
    // The stored target doubles as a one-shot flag: after the first unbind it is null, so a
    // repeated call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.ivHighLever = null;
    target.tvHeadName = null;
    target.tvHeadPoint = null;
    target.tvHeadPointDetail = null;
    target.tvHeadRank = null;
    target.tvHeadRecharge = null;
    target.tvRechargeBottom = null;
    target.rvLever = null;
    target.rvTask = null;
    target.rvTrend = null;
    target.rvRank = null;
    target.tvRankDay = null;
    target.tvRankTotal = null;
    target.tvRankMore = null;
    target.tvTrendMore = null;
    target.nSv = null;
  }
}
