package b.b.h.a;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import app.tts.UuidRecord;

import state.GlobalState;

import tts.TTSService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Small helpers: speech requests to TTSService, posting to the main thread, and reading and
 * writing safe-parcel fields (each field a header int, low 16 bits the field id, high 16 bits
 * 0xffff followed by an int length).
 */
public class C {

	/** Requests waiting for TTSService to finish onCreate, oldest first. */
	private static final ArrayList<Intent> pending = new ArrayList<Intent>();

	/** How often, and how many times, the pending requests are checked before they are dropped. */
	private static final long RETRY_DELAY_MS = 100;
	private static final int MAX_TRIES = 100;

	private static final int OBJECT_HEADER = 0x4f45;

	/**
	 * Sends text to TTSService to be spoken with the TTS entry ttsId ({@link UuidRecord#SENTINEL_UUID}
	 * picks the entry by the detected language). mode: 0 flush the queue, 1 add to it, 100 drop the
	 * engine of ttsId. When the service is not running yet it is started, and the request is sent
	 * once it has registered its receiver.
	 */
	public static void a(Context context, UUID ttsId, String text, int mode) {
		final Context app = context.getApplicationContext();
		final Intent request = new Intent("TTS_request");
		request.putExtra("data", new Gson().toJson(new UuidRecord(ttsId, text, mode)));

		final GlobalState state = (GlobalState) app;
		synchronized (pending) {
			if (state.isTtsInited() && pending.isEmpty()) {
				LocalBroadcastManager.getInstance(app).sendBroadcast(request);
				return;
			}
			// A service that is not running holds no engine, so there is nothing to drop.
			if (mode == 100 && !state.isTtsInited()) {
				return;
			}
			pending.add(request);
			if (pending.size() > 1) {
				// a delivery is already scheduled
				return;
			}
		}
		if (!state.isTtsInited()) {
			try {
				app.startService(new Intent(app, TTSService.class));
			} catch (Exception e) {
				synchronized (pending) {
					pending.clear();
				}
				return;
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			int tries = 0;

			@Override
			public void run() {
				synchronized (pending) {
					if (state.isTtsInited()) {
						for (Intent waiting : pending) {
							LocalBroadcastManager.getInstance(app).sendBroadcast(waiting);
						}
						pending.clear();
					} else if (++tries < MAX_TRIES) {
						new Handler(Looper.getMainLooper()).postDelayed(this, RETRY_DELAY_MS);
					} else {
						// the service did not come up
						pending.clear();
					}
				}
			}
		});
	}

	/** Runs the task on the main thread. */
	public static void a(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	/** Starts an object: writes its header with a length placeholder; returns the start of its body. */
	public static int a(Parcel parcel) {
		return beginField(parcel, OBJECT_HEADER);
	}

	/** Writes a string field; a null value is written as an empty field only when writeNull is set. */
	public static void a(Parcel parcel, int id, String value, boolean writeNull) {
		if (value == null) {
			if (writeNull) {
				parcel.writeInt(0xffff0000 | id);
				parcel.writeInt(0);
			}
			return;
		}
		int start = beginField(parcel, id);
		parcel.writeString(value);
		q(parcel, start);
	}

	/** Ends the field or object whose body began at start: fills in its length. */
	public static void q(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	/** Reads an object header; returns the position where the object ends. */
	public static int b(Parcel parcel) {
		int header = parcel.readInt();
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if ((header & 0xffff) != OBJECT_HEADER) {
			throw new IllegalStateException("Expected object header, got 0x" + Integer.toHexString(header));
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize()) {
			throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
		}
		return end;
	}

	/** Reads a string field whose header was just read; an empty field gives null. */
	public static String e(Parcel parcel, int header) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		String value = parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	/** Skips a field whose header was just read. */
	public static void o(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	/** Checks that reading stopped exactly at the end of the object. */
	public static void h(Parcel parcel, int end) {
		if (parcel.dataPosition() != end) {
			throw new IllegalStateException("Overread allowed size end=" + end);
		}
	}

	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(0xffff0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** The length of a field: in the header's high 16 bits, or in the next int when those are 0xffff. */
	private static int size(Parcel parcel, int header) {
		if ((header & 0xffff0000) != 0xffff0000) {
			return (header >> 16) & 0xffff;
		}
		return parcel.readInt();
	}
}
