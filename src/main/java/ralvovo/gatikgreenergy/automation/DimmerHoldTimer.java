package ralvovo.gatikgreenergy.automation;

import android.os.CountDownTimer;

// when finished, sends the level the round bar rests on
public class DimmerHoldTimer extends CountDownTimer {
	final DimmerActivity activity;

	public DimmerHoldTimer(DimmerActivity ctx, long millisInFuture, long intervalMs) {
		super(millisInFuture, intervalMs);
		this.activity = ctx;
	}

	@Override
	public void onFinish() {
		// Each start adds a run; cancel stops the others so the level goes out once.
		activity.holdTimer.cancel();
		// The bar runs 0..255 and reports its place as a float from its angle, so it is rounded;
		// values above 127 go out as negative bytes, so 200 is 0xC8.
		byte[] levelBytes = new byte[] { (byte) Math.round(activity.levelSeekBar.getProgress()) };
		CommandSender.sendUnicastBytes(activity.activity, activity.dimmerId, "CMD:BRT", levelBytes);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// no-op
	}
}
