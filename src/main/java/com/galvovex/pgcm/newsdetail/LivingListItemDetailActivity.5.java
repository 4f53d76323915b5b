package com.galvovex.pgcm.newsdetail;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.callback.DetailCallback;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.pay.callback.PayCallback;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 直播新闻详情页Activity
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i, PayCallback, DetailCallback
{

	ChannelBottomAdapter channelBottomAdapter; //下部线路列表切换的Adapter
	RecyclerView bottomChannelRecyclerView;//下部线路列表
	@BindView(R.id.channel_recyclerView)
	RecyclerView channelRecyclerView;

	@BindView(R.id.alivc_error_back_small)
	ImageView alivc_error_back_small;//小屏幕时的返回

	@BindView(R.id.live_state_text)
	TextView liveStateText;

	@BindView(R.id.zoom_bg)
	View zoomBg;//放大缩小时的背景

	Timer refreshTimer;
	TimerTask hideChannelTask;
	public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
	AliyunVodPlayerView playerView;

	View pauseOverlayView;

	int zoomState = 0;//全屏的状态

	boolean useBottomLayout = true;//是否使用全屏模式时的线路列表选择模式（底部列表）还是侧边列表,默认为底部列表

	boolean lineSwitching = false;

	boolean isDetailLoaded = false;//当前线路是否处于暂停状态

	boolean endedBroadcast = false;//是否已经直播结束而处于回放阶段

	String playUrl = "";//当前准备播放的地址


	LivingResponseEvent livingEvent = null;//直播详情信息


	String adapterTag;

	@BindView(R.id.loading_bar)
	MaterialProgressBar loading_bar;

	boolean fullScreen = false;

	LivingResponse.MainEntity.liveStreamArray currentStream;

	boolean channelHidden = false;

	int currentIndex = 0;
	private class FragmentListAdapter extends androidx.fragment.app.k
	{

		public FragmentListAdapter(androidx.fragment.app.g fm)
		{
			super(fm);
		}


		@Override
		public int h()
		{
			return fragments.size();
		}

		@Override
		public Fragment y(int position)
		{
			return fragments.get(position);
		}
	}



	/**
	 * Builds the bottom line-list adapter over liveStreamArray and wires its click handler; the
	 * adapter is recreated on each call, so the listener and selected index start fresh.
	 */
	public void createBottomChannelAdapter()
	{

		channelBottomAdapter = new ChannelBottomAdapter(context, liveStreamArray);
		channelBottomAdapter.setAdapterTag(adapterTag);

		if (bottomChannelRecyclerView != null)
		{
			bottomChannelRecyclerView.setAdapter(channelBottomAdapter);
		}
		if (fullScreen)
		{
			if (channelBottomAdapter != null)
			{
				channelBottomAdapter.setFullScreen(true);
			}
		}
		else
		{
			if (channelBottomAdapter != null)
			{
				channelBottomAdapter.setFullScreen(false);
			}
		}
		if (bottomChannelRecyclerView != null)
		{
			bottomChannelRecyclerView.setVisibility(View.VISIBLE);
		}
		channelBottomAdapter.setOnChannelClickListener(new ChannelBottomAdapter.BottomChannelClickListener()
		{
			@Override
			public void onChannelClick(final int position)
			{


				// Clicking the line that is already selected does nothing to playback, but the
				// full-screen visibility block further down still runs.
				if (position != currentIndex)
				{
					currentIndex = position;
					// playUrl is taken before the status flags are set, so every branch below sees
					// the URL of the newly chosen line.
					playUrl = getPlayUrl(position);
					channelBottomAdapter.setSelectedIndex(currentIndex);

					zoomBg.setVisibility(View.VISIBLE);
					loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));

					if(loading_bar.getVisibility()!=View.VISIBLE)
					{
						loading_bar.setVisibility(View.VISIBLE);
					}

					// This is always true here because currentIndex was just set to position.
					// Status 4 gives isDetailLoaded, 3 gives endedBroadcast, and 2 clears both.
					// Any other status leaves the flags from the previous line.
					if (position == currentIndex)
					{
						if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4)
						{
							isDetailLoaded = true;
							endedBroadcast = false;
						}
						else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3)
						{
							endedBroadcast = true;
							isDetailLoaded = false;
						}
						else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2)
						{
							isDetailLoaded = false;
							endedBroadcast = false;
						}
					}

					// The branches are checked in order. A paused line (4) wins over an ended one
					// (3), and lineSwitching is only looked at when neither flag is set.
					if (isDetailLoaded)
					{
						if (playerView != null)
						{
							playerView.stop();
						}
						loading_bar.setVisibility(View.GONE);
						zoomBg.setVisibility(View.VISIBLE);
						liveStateText.setText("当前线路已暂停播放，请切换其他线路观看直播");
						bindLiveStateClick();
						if(playerView!=null)
						{
							// Clearing playingUrl makes the player treat the next play call as a
							// new source instead of the same one.
							playerView.playingUrl = "";
						}

					}
					else if (endedBroadcast)
					{

							if(playerView!=null)
							{
								playerView.playingUrl = "";
							}
							zoomBg.setVisibility(View.VISIBLE);
							// Inside this branch playerView is null, so the inner non-null check
							// never passes and initBraviZo(true) is what runs when a URL is
							// present.
							if (playerView == null)
							{
								if (!TextUtils.isEmpty(playUrl))
								{
									liveStateText.setText("");
									liveStateText.setVisibility(View.GONE);
									liveStateText.setOnClickListener(null);
									if(loading_bar.getVisibility()!=View.VISIBLE)
									{
										loading_bar.setVisibility(View.VISIBLE);
									}
									if (playerView != null)
									{

										if (zoomState == 1)
										{
											playerView.removeChildView(playerView.tipsView);
											playerView.removeChildView(pauseOverlayView);
											playerView.addChildView(pauseOverlayView);
										}
										playerView.play(playUrl, livingEvent.liveTitle);

									}
									else
									{
										initBraviZo(true);
									}
								}
								else
								{
									//缺少播放地址，显示播放错误
									loading_bar.setVisibility(View.GONE);
									liveStateText.setText("播放错误");
									bindLiveStateClick();
									setBackVS();
									releasePlayer();
									// With no URL, tapping the background shows the bottom list
									// again and schedules it to hide after 5 seconds.
									zoomBg.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											bottomChannelRecyclerView
													.setVisibility(View.VISIBLE);

											hideChannelTask = new TimerTask()
											{
												@Override
												public void run()
												{

													// TimerTask runs on the Timer's thread, so view
													// changes are posted back to the UI thread.
													runOnUiThread(new Runnable()
													{
														@Override
														public void run()
														{
															bottomChannelRecyclerView.setVisibility(View.GONE);
														}
													});
													//关闭定时器
													refreshTimer.cancel();
													// The timer is cancelled and nulled after the first
													// run, so the 5000 ms period never fires a second
													// time. This null is also the signal that lets a
													// later tap schedule a new hide.
													refreshTimer = null;
													hideChannelTask.cancel();
													hideChannelTask = null;
												}
											};


											//如果正在刷新，将不再开启，直到该次隐藏事件执行完毕状态被清空后才能重新开启
											if (refreshTimer == null)
											{
												refreshTimer = new Timer();
												refreshTimer.schedule(hideChannelTask, 5000, 5000);
											}

										}
									});

								}
							}
							else
							{
								playerView.stop();
								loading_bar.setVisibility(View.GONE);
								if (liveStreamArray.get(currentIndex).liveLineStatus ==3)
								{


									// A null playback URL is treated the same as an empty one,
									// which means "播放错误".
									String playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl()==null?"":liveStreamArray.get(currentIndex).getPlaybackUrl();
									if (playbackUrl.equals(""))
									{
										liveStateText.setText("播放错误");
										bindLiveStateClick();
										setBackVS();
										releasePlayer();
									}

									else
									{
										liveStateText.setText("");
										liveStateText.setVisibility(View.GONE);
										liveStateText.setVisibility(View.GONE);
										liveStateText.setOnClickListener(null);
										if(loading_bar.getVisibility()!=View.VISIBLE)
										{
											loading_bar.setVisibility(View.VISIBLE);
										}
										// playerView is known to be non-null in this else branch,
										// so the initBraviZo fallback below is not reached from
										// here.
										if (playerView != null)
										{
											if (zoomState == 1)
											{
												playerView.removeChildView(playerView.tipsView);
												playerView.removeChildView(pauseOverlayView);
												playerView.addChildView(pauseOverlayView);
											}
											playerView.play(playbackUrl, livingEvent.liveTitle);

										} else
										{
											// Playback URLs that contain ".mp4" start the player
											// with true, and anything else starts it with false.
											if(playbackUrl.contains(".mp4"))
											{
												initBraviZo(true);
											}
											else
												initBraviZo(false);

										}
									}
								}
								else
								{
									liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
									bindLiveStateClick();

								}


							}

					}
					else if (lineSwitching)
					{
						if (playerView != null)
						{
							zoomBg.setVisibility(View.VISIBLE);
							if(loading_bar.getVisibility()!=View.VISIBLE)
							{
								loading_bar.setVisibility(View.VISIBLE);
							}

							playerView.playingUrl = "";
							// The message names line one to four from currentIndex 0 to 3. For
							// index 4 or higher the previous text is kept.
							if(currentIndex==0)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路一直播");
							else if(currentIndex==1)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路二直播");
							else if(currentIndex ==2)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路三直播");
							else if(currentIndex==3)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路四直播");

							bindLiveStateClick();
							playerView.stop();
							loading_bar.setVisibility(View.GONE);
							// In zoom state 1 the tips view is removed and pauseOverlayView is
							// re-added, so the overlay sits on top as the last child. The same
							// step appears before every play call.
							if (zoomState == 1)
							{
								playerView.removeChildView(playerView.tipsView);
								playerView.removeChildView(pauseOverlayView);
								playerView.addChildView(pauseOverlayView);
							}
							playerView.play(playUrl, livingEvent.liveTitle);
						}
						else
						{
							initBraviZo(false);
						}
					}
					else
					{

						if(loading_bar.getVisibility()!=View.VISIBLE)
						{
							loading_bar.setVisibility(View.VISIBLE);
						}
						zoomBg.setVisibility(View.VISIBLE);


						// Clearing the text, hiding it and dropping its click listener removes any
						// earlier error or pause prompt before the new line plays.
						liveStateText.setText("");
						liveStateText.setVisibility(View.GONE);
						liveStateText.setOnClickListener(null);
						if (playerView != null)
						{


							if (zoomState == 1)
							{
								playerView.removeChildView(playerView.tipsView);
								playerView.removeChildView(pauseOverlayView);
								playerView.addChildView(pauseOverlayView);
							}
							playerView.play(playUrl, livingEvent.liveTitle);

						}
						else
						{
							initBraviZo(false);
						}


					}

					// This hide task replaces the field on every switch. If refreshTimer is still
					// set, the new task is never scheduled, and the pending one cancels and nulls
					// whichever task the field holds by then.
					hideChannelTask = new TimerTask()
					{
						@Override
						public void run()
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Even though it is called a hide task, in bottom-layout mode
									// it makes the list visible when not full screen. Only the
									// side list is hidden, and only when it is not already marked
									// hidden.
									if (useBottomLayout)
									{
										if (bottomChannelRecyclerView != null)
										{
											if (!fullScreen)
											{
												bottomChannelRecyclerView.setVisibility(View.VISIBLE);
											}

											bottomChannelRecyclerView.setOnClickListener(null);
										}
									}
									else
									{
										if (!fullScreen)
										{
											if (!channelHidden)
											{
												channelRecyclerView.setVisibility(View.GONE);
												channelRecyclerView.setOnClickListener(null);
											}
										}
									}
								}
							});
							//关闭定时器
							refreshTimer.cancel();
							refreshTimer = null;
							hideChannelTask.cancel();
							hideChannelTask = null;


						}
					};


					//如果正在刷新，将不再开启，直到该次隐藏事件执行完毕状态被清空后才能重新开启
					if (refreshTimer == null)
					{
						refreshTimer = new Timer();
						refreshTimer.schedule(hideChannelTask, 5000, 5000);
					}
				}

				// The full-screen visibility rules run on every click, including a click on the
				// current line. They depend on currentStream, which this handler never updates.
				if(fullScreen)
				{
					if(currentStream!=null&&currentStream.liveLineStatus==3)
					{
						//回放的状态
						if(playUrl.equals(""))
						{
							//播放地址为空
							if(liveStreamArray.size()>1)
							{
								//View底部的显示
								alivc_error_back_small.setVisibility(View.VISIBLE);
								if(bottomChannelRecyclerView!=null)
								{
									bottomChannelRecyclerView.setVisibility(View.VISIBLE);
								}

								if(channelRecyclerView!=null)
								{
									channelRecyclerView.setVisibility(View.VISIBLE);

								}
								if(playerView!=null)
								{
									if(playerView.getmControlView()!=null)
									{
										playerView.getmControlView().channelSwitchEnabled = true;
									}

								}
							}
							else
							{
								//只有一条线路时隐藏除返回按钮之外的所有模块
								alivc_error_back_small.setVisibility(View.VISIBLE);
								if(bottomChannelRecyclerView!=null)
								{
									bottomChannelRecyclerView.setVisibility(View.GONE);
								}
								//右侧侧栏的隐藏
								if(channelRecyclerView!=null&&!channelHidden)
								{
									channelRecyclerView.setVisibility(View.GONE);
								}
								if(playerView!=null)
								{
									if(playerView.getmControlView()!=null)
									{
										playerView.getmControlView().channelSwitchEnabled = false;
									}

								}
							}
						}
						else
						{
							// A playback line with a URL hides only the error back button, and the
							// lists keep their current visibility.
							alivc_error_back_small.setVisibility(View.GONE);
						}
					}
					else
					{
						//非回放状态隐藏线路列表
						if(bottomChannelRecyclerView!=null)
						{
							bottomChannelRecyclerView.setVisibility(View.GONE);
						}
						//右侧侧栏的隐藏
						if(channelRecyclerView!=null&&!channelHidden)
						{
							channelRecyclerView.setVisibility(View.GONE);
						}
						if(playerView!=null)
						{
							if(playerView.getmControlView()!=null)
							{
								playerView.getmControlView().channelSwitchEnabled = false;
							}

						}
					}
				}


			}

		});



	}



}
