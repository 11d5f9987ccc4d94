/*
 * Builds the recorder's main screen inside the given layout and connects one shared RecordPlayer
 * to its widgets: a circular time bar, the Forward-play, Record and Reverse-play buttons, and a
 * circular speed bar. Taps go through the click listeners. These call the player, then relabel the
 * buttons and show or hide them with scale animations. Player callbacks come back through
 * PlayerStateListener, which posts a Runnable so the labels and the time bar change on the view's
 * thread. The Record button acts as Stop whenever playback is not stopped, and the two play
 * buttons stay hidden until a recording is finished. Visualizer frames, seek drags and speed
 * changes each pass through their own small listener into the bar or the player.
 */
package feis.kuyi6430.ReversePlayer;

import android.view.View;
import android.view.animation.Animation;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.view.JvVisualizer;
import feis.kuyi6430.en.gui.widget.JvCircleBar;
import feis.kuyi6430.en.media.audio.JsAudios;
import feis.kuyi6430.en.on.JoVisualizerListener;

public class PlayerLayout {
	/**
	 * Takes the activity that supplies the colors, the round background and 音乐暂停, plus the GUI
	 * helper used for sizes, animations, toasts and error reporting. Every listener built here
	 * keeps references to these same objects and to the one player.
	 */
	public static void 主界面(final MainActivity m, GUI  g, JFLinearLayout p)  {

		JFLinearLayout l = new JFLinearLayout(p).w(g.wdp(1000)).h(g.hdp(-1));
		l.gravity("居中");



		// This single player instance is shared by every listener below. It records from the
		// internal microphone and plays through the internal speaker, both taken from the device
		// info for this context.
		final RecordPlayer player = new RecordPlayer();
		JsAudios.DeviceInfo di = new JsAudios.DeviceInfo(g.ctx);
		player.setRecordDevice(di.getInternalMIC());
		player.setPlayDevice(di.getInternalSpeaker());

		// The time bar does three jobs: it displays recorded or played time, it accepts seek
		// drags, and it draws visualizer data.
		final JvCircleBar 时间s = new JvCircleBar(l);
		时间s.setLayoutParams(g.jz(g.wdp(600), g.wdp(600)));
		时间s.setBackgroundColor(0xeeeeee);
		时间s.setType(6);
		时间s.setStrokeWidth(2);
		时间s.setTextSize(16);
		时间s.setMusicMode(2);
		时间s.setHoldColor(m.btnColor);
		时间s.setTextColor(m.textColor);

		JFLinearLayout layoutLine = new JFLinearLayout(l).w(g.wdp(-2)).h(g.hdp(-1)).top(5).o(0).gravity("居中");
		final JFTextView 播放 = new JFTextView(layoutLine).text("播放\nForward play").size(11).w(g.wdp(220)).h(g.wdp(220)).gravity("居中").color(m.textColor).bg(m.drawRound());
		// Visibility 8 is View.GONE. This button, like the reverse button below, stays hidden
		// until a recording is finished.
		播放.setVisibility(8);
		final JFTextView 录制 = new JFTextView(layoutLine).text("录制\nRecord").size(11).w(g.wdp(220)).h(g.wdp(220)).left(5).gravity("居中").color(m.textColor).bg(m.drawRound());
		final JFTextView 倒放 = new JFTextView(layoutLine).text("倒放\nReverse play").size(11).w(g.wdp(220)).h(g.wdp(220)).left(5).gravity("居中").color(m.textColor).bg(m.drawRound());
		倒放.setVisibility(8);

		final JvCircleBar 变速s = new JvCircleBar(l);
		变速s.setLayoutParams(g.jz(g.wdp(320), g.wdp(320)));
		变速s.setMax(100);
		// Progress 50 of 100 is the midpoint that SpeedProgressListener maps to the normal label,
		// so the initial text matches it.
		变速s.setProgress(50);
		变速s.setType(4);
		变速s.setText("1.0\n常速\nnormal");
		变速s.setTextSize(10);
		变速s.setTextColor(m.textColor);
		变速s.setHoldColor(m.btnColor);

		播放.on(new PlayForwardClickListener(player, 播放, g, 倒放, m, 录制));
		录制.on(new RecordClickListener(player, 录制, 播放, 倒放, g, 时间s));
		倒放.on(new PlayBackwardClickListener(player, 倒放, g, 播放, m, 录制));

		// A long click on either play button saves the recording instead of playing it.
		播放.on(new SaveForwardLongClickListener(player, g));
		倒放.on(new SaveReverseLongClickListener(player, g));
		
		时间s.setOnProgressListener(new BarSeekProgressListener(时间s, player));
		时间s.setOnClickListener(new NoOpClickListener());
		变速s.setOnProgressListener(new SpeedProgressListener(player, 变速s));
		player.setOnStateListener(new PlayerStateListener(录制, 播放, 倒放, 时间s, player, g));
		
		player.setOnVisualizerListener(new VisualizerListener(时间s, g));
	}
	
	/**
	 * Receives player state callbacks and forwards each state number to a PlayerStateUpdater,
	 * which runs on the record button's thread.
	 */
	static class PlayerStateListener implements RecordPlayer.OnStateListener {
		private final JFTextView 录制;
		private final JFTextView 播放;
		private final JFTextView 倒放;
		private final JvCircleBar 时间s;
		private final RecordPlayer player;
		private final GUI g;
		
		@Override
		public void onState(int state, RecordPlayer player) {
			// state changes may come from a worker thread, so the UI is updated on the view's thread
			录制.post(new PlayerStateUpdater(state, 录制, 播放, 倒放, 时间s, this.player, player, g));
		}

		PlayerStateListener(JFTextView 录制, JFTextView 播放, JFTextView 倒放, JvCircleBar 时间s, RecordPlayer player, GUI g) {
			this.录制 = 录制;
			this.播放 = 播放;
			this.倒放 = 倒放;
			this.时间s = 时间s;
			this.player = player;
			this.g = g;
		}
		
		/**
		 * Applies one state change to the UI. Cases 2 and 5 read the player stored at
		 * construction, and cases 3 and 6 read the player passed with the callback. Any other
		 * state is ignored.
		 */
		class PlayerStateUpdater implements Runnable {
			private final int state;
			private final JFTextView 录制;
			private final JFTextView 播放;
			private final JFTextView 倒放;
			private final JvCircleBar 时间s;
			private final RecordPlayer player;
			private final RecordPlayer 播放器_;
			private final GUI g;
			
			@Override
			public void run() {
				switch(state) {
					// State 2 resets all three labels and releases playback. It then makes both
					// play buttons visible again (0 is View.VISIBLE) and grows them in with the
					// scale animation.
					case 2:
						录制.text("录制\nRecord");
						播放.text("播放\nForward play");
						倒放.text("倒放\nReverse play");
						player.playRelease();
						播放.setVisibility(0);
						g.setScaleAnimation(播放, 0, 1000, 300, 0);
						倒放.setVisibility(0);
						g.setScaleAnimation(倒放, 0, 1000, 300, 0);
						break;

					case 3:
						// State 3 refreshes the time bar during playback: forward play shows the
						// time played and reverse play shows the time remaining. Max and progress
						// both use the player's duration values, which are the same values
						// BarSeekProgressListener later hands to seekTo. Errors go to g.bc and are
						// not rethrown.
						try {
							时间s.setText(播放器_.isForwardPlaying()? 播放器_.getPlayedDurationFormat(): 播放器_.getRemainDurationFormat());
							时间s.setTime(播放器_.isForwardPlaying()? 播放器_.getPlayedDuration(): 播放器_.getRemainDurationDuration());
							时间s.setMax(播放器_.getPlayDuration());
							时间s.setProgress(播放器_.getPlayedDuration());
						} catch (Exception e) {
							g.bc(e);
						}
						break;

					case 5:
						录制.text("录制\nRecord");
						播放.text("播放\nForward play");
						倒放.text("倒放\nReverse play");
						时间s.setText(player.getRecordedDurationFormat());
						时间s.setTime(player.getRecordedDuration());
						break;

					case 6:
						// State 6 updates the clock only when the record duration is above zero,
						// so a zero reading leaves the previous text in place.
						if (播放器_.getRecordDuration() > 0) {
						时间s.setText(播放器_.getRecordDurationFormat());
						时间s.setTime(播放器_.getRecordDuration());}
						break;

					default:
						break;
				}
			}

			PlayerStateUpdater(int state, JFTextView 录制, JFTextView 播放, JFTextView 倒放, JvCircleBar 时间s, RecordPlayer player, RecordPlayer 播放器_, GUI g) {
				this.state = state;
				this.录制 = 录制;
				this.播放 = 播放;
				this.倒放 = 倒放;
				this.时间s = 时间s;
				this.player = player;
				this.播放器_ = 播放器_;
				this.g = g;
			}
		}
	}
	
	static class VisualizerListener implements JoVisualizerListener {
		private final JvCircleBar 时间s;
		private final GUI g;
		
		@Override
		public void onVisualizer(JvVisualizer visualizer, float[] bytes) {
			// Passes each visualizer frame straight to the time bar; any exception goes to g.bc
			// and is not rethrown.
			try{
				时间s.setVisualizer(bytes);
			}catch(Exception e){g.bc(e);}
		}

		VisualizerListener(JvCircleBar 时间s, GUI g) {
			this.时间s = 时间s;
			this.g = g;
		}
	}
	
	static class SpeedProgressListener implements JvCircleBar.OnProgressListener {
		private final RecordPlayer player;
		private final JvCircleBar 变速s;
		
		@Override
		public void onProgress(int max, int progress, boolean change) {
			// Maps the bar's 0 to 100 progress onto a speed argument of 50 to 150. Progress 50
			// gives 100 and the normal tag, 30 gives 80 and the slow tag, and 75 gives 125 and the
			// fast tag. The label shows whatever getPlaySpeed returns, followed by that tag.
			player.playSpeed(50 + progress);
			变速s.setText(player.getPlaySpeed() + (progress < 50 ? "\n慢速\nslow": (progress> 50? "\n快速\nfast": "\n常速\nnormal")));
		}

		SpeedProgressListener(RecordPlayer player, JvCircleBar 变速s) {
			this.player = player;
			this.变速s = 变速s;
		}
	}
	
	/**
	 * Ignores taps; dragging on the time bar is handled by BarSeekProgressListener.
	 */
	static class NoOpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View p1)
		{
		}
	}
	
	static class BarSeekProgressListener implements JvCircleBar.OnProgressListener {
		private final JvCircleBar 时间b;
		private final RecordPlayer player;
		
		@Override
		public void onProgress(int max, int progress, boolean change) {
			// Progress callbacks whose change flag is false are ignored. Otherwise the bar label
			// shows the formatted position and the player seeks to that same value.
			if (change) {
				时间b.setText("" + JsAudios.formatTime(progress));
				player.seekTo(progress);
			}
		}

		BarSeekProgressListener(JvCircleBar 时间b, RecordPlayer player) {
			this.时间b = 时间b;
			this.player = player;
		}
	}
	
	static class SaveReverseLongClickListener implements View.OnLongClickListener {
		private final RecordPlayer player;
		private final GUI g;
		
		@Override
		public boolean onLongClick(View p1) {
			try{
				// Saves the reversed recording. Returning true consumes the long click, so Android
				// does not also deliver the normal click that would start reverse play.
				player.saveReverse();
				g.ts("已保存到(Saved to):" + JsFile.sdcard("/Sounds/"));
			}catch(Exception e){g.bc(e);}
			return true;
		}

		SaveReverseLongClickListener(RecordPlayer player, GUI g) {
			this.player = player;
			this.g = g;
		}
	}
	
	static class SaveForwardLongClickListener implements View.OnLongClickListener {
		private final RecordPlayer player;
		private final GUI g;

		@Override
		public boolean onLongClick(View p1) {
			try{
				// Works like the reverse save but calls save. The toast appears only if save does
				// not throw.
				player.save();
				g.ts("已保存到(Saved to):" + JsFile.sdcard("/Sounds/"));
			}catch(Exception e){g.bc(e);}
			return true;
		}

		SaveForwardLongClickListener(RecordPlayer player, GUI g) {
			this.player = player;
			this.g = g;
		}
	}
	
	static class PlayForwardClickListener implements View.OnClickListener {
		private final RecordPlayer player;
		private final JFTextView 播放;
		private final GUI g;
		private final JFTextView 倒放;
		private final MainActivity m;
		private final JFTextView 录制;
		
		@Override
		public void onClick(View v) {
			try {
				// Has three branches. When stopped, it starts forward play, shrinks the reverse
				// button and hides it once the animation ends. When playing, it pauses. Otherwise
				// it resumes. 音乐暂停 is called on start and on pause but not on resume.
				if (player.isPlayStoped()) {
					player.playForward();
					播放.text("暂停\nPause");
					GUI.setOnAnimationListener(g.setScaleAnimation(倒放, 1000, 0, 300, 0), 0, new HideReverseOnAnimationEnd(倒放));
					m.音乐暂停();
				} else if (player.isPlaying()) {
					player.playPause();
					播放.text("继续\nContinue");
					m.音乐暂停();
				} else {
					player.playUnpause();
					播放.text("暂停\nPause");
				}
				// Every branch relabels Record as Stop. This matches RecordClickListener, which
				// treats any player that is not stopped as a stop request.
				录制.text("停止\nStop");
			} catch (Exception e) {
				g.bc(e);
			}
		}

		PlayForwardClickListener(RecordPlayer player, JFTextView 播放, GUI g, JFTextView 倒放, MainActivity m, JFTextView 录制) {
			this.player = player;
			this.播放 = 播放;
			this.g = g;
			this.倒放 = 倒放;
			this.m = m;
			this.录制 = 录制;
		}

		/**
		 * Sets the reverse button to GONE only after its shrink animation ends, so the animation
		 * plays out first.
		 */
		class HideReverseOnAnimationEnd implements GUI.OnAnimationListener {
			private final JFTextView 倒放;
			
			@Override
			public void onEnd(Animation animation, int color) {
				倒放.setVisibility(8);
			}

			HideReverseOnAnimationEnd(JFTextView 倒放) {
				this.倒放 = 倒放;
			}
		}
	}
	
	static class RecordClickListener implements View.OnClickListener {
		private final RecordPlayer player;
		private final JFTextView 录制;
		private final JFTextView 播放;
		private final JFTextView 倒放;
		private final GUI g;
		private final JvCircleBar 时间s;
		
		@Override
		public void onClick(View v) {
			try {
				// While playback is running or paused this button acts as Stop. Otherwise it
				// starts recording when idle and finishes it when recording.
				if (!player.isPlayStoped()) {
					// Stops first, then releases. It then resets the labels and grows both play
					// buttons back in.
					player.playStop();
					player.playRelease();
					录制.text("录制\nRecord");
					播放.text("播放\nForward play");
					倒放.text("倒放\nReverse play");
					播放.setVisibility(0);
					g.setScaleAnimation(播放, 0, 1000, 300, 0);
					倒放.setVisibility(0);
					g.setScaleAnimation(倒放, 0, 1000, 300, 0);
				} else if (!player.isRecording()) {
					// Starting a recording switches the bar type before recordStart and turns off
					// the clock progress. Both play buttons then shrink and become GONE when their
					// animations end, so neither can be tapped while recording.
					时间s.setType(7);
					player.recordStart();
					录制.text("录制..\nRecording..");
					时间s.showClockProgress(false);
					GUI.setOnAnimationListener(g.setScaleAnimation(播放, 1000, 0, 300, 0), 0, new HidePlayOnAnimationEnd(播放));
					GUI.setOnAnimationListener(g.setScaleAnimation(倒放, 1000, 0, 300, 0), 0, new HideReverseOnAnimationEnd(倒放));
				} else {
					// Finishing a recording restores type 6 from the initial setup and turns the
					// clock progress back on. Both play buttons reappear now that a recording
					// exists.
					时间s.setType(6);
					player.recordDone();
					时间s.showClockProgress(true);
					播放.setVisibility(0);
					g.setScaleAnimation(播放, 0, 1000, 300, 0);
					倒放.setVisibility(0);
					g.setScaleAnimation(倒放, 0, 1000, 300, 0);
				}
			} catch (Exception e) {
				g.bc(e);
			}
		}

		RecordClickListener(RecordPlayer player, JFTextView 录制, JFTextView 播放, JFTextView 倒放, GUI g, JvCircleBar 时间s) {
			this.player = player;
			this.录制 = 录制;
			this.播放 = 播放;
			this.倒放 = 倒放;
			this.g = g;
			this.时间s = 时间s;
		}

		/**
		 * Hides the play button when its shrink animation ends. Each click listener keeps its own
		 * copies of these hide listeners.
		 */
		class HidePlayOnAnimationEnd implements GUI.OnAnimationListener {
			private final JFTextView 播放;
			
			@Override
			public void onEnd(Animation animation, int color) {
				播放.setVisibility(8);
			}

			HidePlayOnAnimationEnd(JFTextView 播放) {
				this.播放 = 播放;
			}
		}

		class HideReverseOnAnimationEnd implements GUI.OnAnimationListener {
			private final JFTextView 倒放;
			
			@Override
			public void onEnd(Animation animation, int color) {
				倒放.setVisibility(8);
			}

			HideReverseOnAnimationEnd(JFTextView 倒放) {
				this.倒放 = 倒放;
			}
		}
	}
	
	static class PlayBackwardClickListener implements View.OnClickListener {
		private final RecordPlayer player;
		private final JFTextView 倒放;
		private final GUI g;
		private final JFTextView 播放;
		private final MainActivity m;
		private final JFTextView 录制;
		
		@Override
		public void onClick(View v) {
			try {
				// Mirrors PlayForwardClickListener for reverse play. When stopped, it starts
				// backward play and hides the forward button. Otherwise it pauses or resumes and
				// relabels this button.
				if (player.isPlayStoped()) {
					player.playBackward();
					倒放.text("暂停\nPause");
					GUI.setOnAnimationListener(g.setScaleAnimation(播放, 1000, 0, 300, 0), 0, new HidePlayOnAnimationEnd(播放));
					m.音乐暂停();
				} else if (player.isPlaying()) {
					player.playPause();
					倒放.text("继续\nContinue");
					m.音乐暂停();
				} else {
					player.playUnpause();
					倒放.text("暂停\nPause");
				}
				// As with forward play, Record becomes Stop in every branch.
				录制.text("停止\nStop");
			} catch (Exception e) {
				g.bc(e);
			}
		}

		PlayBackwardClickListener(RecordPlayer player, JFTextView 倒放, GUI g, final JFTextView 播放, MainActivity m, JFTextView 录制) {
			this.player = player;
			this.倒放 = 倒放;
			this.g = g;
			this.播放 = 播放;
			this.m = m;
			this.录制 = 录制;
		}

		/**
		 * Sets the forward play button to GONE once its shrink animation ends.
		 */
		class HidePlayOnAnimationEnd implements GUI.OnAnimationListener {
			private final JFTextView 播放;
			
			@Override
			public void onEnd(Animation animation, int color) {
				播放.setVisibility(8);
			}

			HidePlayOnAnimationEnd(JFTextView 播放) {
				this.播放 = 播放;
			}
		}
	}
}
