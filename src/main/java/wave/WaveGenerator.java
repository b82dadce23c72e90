/*
 * Produces random waveform bytes for listeners. While at least one listener is registered, a
 * Handler task rebuilds a 513-byte buffer of noise bursts separated by silence and hands it to
 * each listener every 100 ms. Adding the first listener starts the loop, and removing the last one
 * stops it.
 */
package wave;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WaveGenerator {

    private static WaveGenerator instance;

    public interface WaveListener {
        void onWaveData(byte[] bytes);
    }

    private List listeners;
    private Handler handler;
    private Runnable pollTask;

    private Random random;

    private byte[] waveBuffer;

    private WaveGenerator() {
        listeners = new ArrayList<>();
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so that thread needs a Looper, and listener callbacks run on it.
        handler = new Handler();
        random = new Random();
        waveBuffer = new byte[513];
        pollTask = new Runnable() {

            @Override
            public void run() {
                // The same array goes to every listener and is overwritten in place on the next
                // tick, so a listener must copy it to keep it.
                byte[] data = generateWave();
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    WaveListener listener = (WaveListener) it.next();
                    if (listener != null) {
                        listener.onWaveData(data);
                    }
                }
                // Reschedules itself until removeListener cancels it with removeCallbacks.
                handler.postDelayed(this, 100);
            }

        };
    }

    public static WaveGenerator getInstance() {
        synchronized (wave.WaveGenerator.class) {
            if (instance == null) {
                instance = new WaveGenerator();
            }
            return instance;
        }
    }

    // Fills the buffer with alternating runs of random noise and silence of random length.
    private byte[] generateWave() {
        // Run lengths come from nextInt(20), so 0 to 19, but a 0 still yields one sample because
        // the count is checked after decrementing. Even runs hold noise from -64 to 63, since
        // (0..254 minus 128) / 2, and odd runs hold zeros.
        int segmentLeft = random.nextInt(20);
        int index = 0;
        int segment = 0;
        while (true) {
            byte[] bytes = waveBuffer;
            if (index < bytes.length) {
                // 间隔
                if (segment % 2 == 0) {
                    bytes[index] = (byte) ((random.nextInt(255) - 128) / 2);
                } else {
                    bytes[index] = 0;
                }
                segmentLeft--;
                if (segmentLeft <= 0) {// 间隔结束
                    segmentLeft = random.nextInt(20);
                    segment++;
                }
                index++;
            } else {
                return bytes;
            }
        }
    }

    public void addListener(WaveListener listener) {
        // Polling is posted only on the change from empty to non-empty, so just one loop runs, and
        // duplicate listeners are ignored.
        boolean wasEmpty = listeners.isEmpty();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (wasEmpty && !listeners.isEmpty()) {
            handler.post(pollTask);
        }
    }

    public void removeListener(WaveListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(pollTask);
        }
    }
}
