/*
 * A ListView with a pull-down refresh header. Each constructor inflates the header, measures it,
 * hides it with a negative top padding equal to its height, and adds it as a list header.
 * onTouchEvent follows a downward drag that starts at the top of the list, moves the header down
 * by changing its top padding, and switches between the two pulling states. On release it either
 * starts refreshing and calls the listener, or hides the header again. The caller must call
 * refreshFinsh when its work ends, to hide the header and return to PULL_REFRESH.
 */
package com.calmelia.iot.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmelia.iot.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView {

	/*
	 * 自定义下拉刷新的listview
	 * */

	// 顶部头布局View对象
	private LinearLayout headerView;
	private View secondHeaderView;

	// 初始化箭头指向动画
	private RotateAnimation upAnimation;
	private RotateAnimation downAnimation;
	// 头部组件的高度
	private int headerViewHeight;

	/*
	 * 刷新的三种状态：
	 * 下拉已超过头部高度，松开即刷新(0)
	 * 下拉未超过头部高度(1)
	 * 正在刷新(2)
	 */
	private static final int PULL_REFRESH = 0;
	private static final int RELEASE_REFRESH = 1;
	private static final int REFRESHING = 2;
	private int currentState = PULL_REFRESH;// 当前刷新状态

	/*
	 * 得到下拉动作及判断的相关问题
	 * 安卓系统是以按下的那个屏幕坐标为基准点，Y轴是屏幕上方向下为正方向，
	 * 手指滑动时滑动的位移相关；
	 * 同时检测上下滑动之间的距离情况
	 */
	private int downY;// 按下时的Y坐标
	/**
	 * Vertical drag distance of the current press from the move handler; the up handler reads it.
	 */
	private int diffY;

	private LinearLayout mRefreshHeaderLayout;
	private TextView tv_refreshTextView;
	private TextView tv_refreshTimeTextView;
	private ImageView ivImageView;
	private ProgressBar pbProgressBar;

	// 供外部调用的刷新监听对象
	private OnRefreshListener mOnRefreshListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		// 第一步按下
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			diffY = 0;
			break;
		// 第三步，放开或取消
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 重置按下坐标
			downY = -1;
			// A release only counts as a pull when the last move went at least 20 px below the
			// anchor.
			if (diffY >= 20) {// 下拉距离足够时才处理
				if (currentState == PULL_REFRESH) {
					// 进行下拉刷新
					currentState = REFRESHING;
					// A padding of 0 shows the header at its natural height for as long as the
					// refresh lasts.
					mRefreshHeaderLayout.setPadding(0, 0, 0, 0);
					// 刷新下拉刷新控件头部的状态
					refreshHeaderViewState();
					// 通知外部开始刷新
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onPullDownRefresh();
					}
					return true;// 此处不应该执行父类的事件，返回为True
				} else if (currentState == RELEASE_REFRESH) {
					// The pull did not pass the header height, so the header is hidden and no
					// refresh starts.
					mRefreshHeaderLayout.setPadding(0, -headerViewHeight, 0, 0);
					return true;
				}
			} else if (currentState != REFRESHING) {
				// A short pull springs back, so the header does not stay partly shown.
				mRefreshHeaderLayout.setPadding(0, -headerViewHeight, 0, 0);
			}

			break;
		// 第二步，滑动
		case MotionEvent.ACTION_MOVE:
			// 正在刷新时不处理
			// Away from the top the drag scrolls the list, and the pull starts where the top is reached.
			if (getFirstVisiblePosition() != 0) {
				downY = -1;
			} else if (currentState != REFRESHING) {
				// Re-anchoring here measures the pull from the point where the list reached the
				// top, so the header does not jump out at once.
				if (downY == -1) {
					downY = (int) ev.getY();
				}
				// 获取当前坐标
				int moveY = (int) ev.getY();

				// 计算移动的差值
				diffY = moveY - downY;
				if (diffY > 0) {
					// offset is how far the header's top sits below its fully shown position. With
					// a height of 100 and a drag of 60, offset is -40, which shows 60 px of the
					// header.
					int offset = diffY - headerViewHeight;
					if (offset > 0 && currentState != PULL_REFRESH) {// 根据下拉的范围控制状态
						currentState = PULL_REFRESH;
						refreshHeaderViewState();
					} else if (offset < 0 && currentState != RELEASE_REFRESH) {
						currentState = RELEASE_REFRESH;
						refreshHeaderViewState();
					}
					// 超出部分减缓下拉距离
					if (offset > 20) {
						offset = offset / 4 + 20;
					} else if (offset > 30) {
						offset = offset / 8 + 20;
					}
					mRefreshHeaderLayout.setPadding(0, offset, 0, 0);
					// The move is consumed so the list itself does not scroll while the header is
					// being pulled.
					return true;
				}
			}
		}
		// Down events, releases that were not handled, and moves away from the top all fall
		// through to normal ListView handling.
		return super.onTouchEvent(ev);
	}

	// 刷新完成后恢复状态，供外部调用
	public void refreshFinsh(boolean refreshSuccessful) {

		// 设置头布局隐藏
		mRefreshHeaderLayout.setPadding(0, -headerViewHeight, 0, 0);
		// 将状态恢复为初始状态
		currentState = PULL_REFRESH;
		// 切换视图为正在下拉刷新，箭头样式
		pbProgressBar.setVisibility(View.INVISIBLE);
		ivImageView.setVisibility(View.VISIBLE);
		tv_refreshTextView.setText("下拉刷新");
		if (refreshSuccessful) {
			// 改变刷新时间
			tv_refreshTimeTextView.setText("最后刷新时间：" + getTime());
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		// The pattern separates the date parts with colons, as it does the time parts.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Maps the current state to the header's look. PULL_REFRESH turns the arrow from 0 to 180
	 * degrees and RELEASE_REFRESH turns it back. REFRESHING swaps the arrow for the progress bar,
	 * a swap that refreshFinsh reverses.
	 */
	private void refreshHeaderViewState() {
		switch (currentState) {
		case PULL_REFRESH:
			// 刷新为释放刷新
			ivImageView.startAnimation(upAnimation);

			// 改变显示文字
			tv_refreshTextView.setText("释放刷新");
			break;
		case RELEASE_REFRESH:
			// 刷新为正在下拉
			ivImageView.startAnimation(downAnimation);
			tv_refreshTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// 刷新为正在刷新中
			// 清除动画
			ivImageView.clearAnimation();

			// 隐藏箭头
			ivImageView.setVisibility(View.INVISIBLE);
			// 显示圆进度条
			pbProgressBar.setVisibility(View.VISIBLE);
			tv_refreshTextView.setText("正在刷新中...");

			break;

		}
	}

	public RefreshListView(Context context) {
		super(context);
		initHeaderView();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeaderView();
	}

	/**
	 * measure(0, 0) measures with an unspecified size, so the result is the header's natural
	 * height, even though it has not been laid out yet.
	 */
	public void initHeaderView() {
		headerView = (LinearLayout) View.inflate(getContext(),
				R.layout.refresh_listview_header, null);
		ivImageView = headerView
				.findViewById(R.id.iv_listView_Refresh_icon);
		pbProgressBar = headerView
				.findViewById(R.id.pb_listView_Refresh_bar);
		tv_refreshTextView = headerView
				.findViewById(R.id.tv_listView_Refresh);
		tv_refreshTimeTextView = headerView
				.findViewById(R.id.tv_listView_RefreshTime);
		tv_refreshTimeTextView.setText("最后刷新时间：" + getTime());

		mRefreshHeaderLayout = headerView
				.findViewById(R.id.ll_listView_Refresh_header);
		// 刚开始就隐藏下拉刷新控件
		// 得到头布局的高度
		mRefreshHeaderLayout.measure(0, 0);
		headerViewHeight = mRefreshHeaderLayout.getMeasuredHeight();
		// 通过负的内边距隐藏头布局
		mRefreshHeaderLayout.setPadding(0, -headerViewHeight, 0, 0);

		// 添加头布局
		this.addHeaderView(headerView);

		// 初始化动画
		initAnimation();

	}

	/**
	 * Both turns pivot on the arrow's center and take 500 ms. fillAfter keeps the arrow at its
	 * final angle until the next animation starts.
	 */
	private void initAnimation() {
		upAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setFillAfter(true);
		upAnimation.setDuration(500);

		downAnimation = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setFillAfter(true);
		downAnimation.setDuration(500);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;// 保存传进来的对象，方便调用 
	}

	/**
	 * Called from onTouchEvent on release, once each time a refresh starts.
	 */
	public interface OnRefreshListener {
		// 定义下拉刷新的接口方法
		void onPullDownRefresh();
	}
}
