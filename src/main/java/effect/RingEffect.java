/*
 * Spawns expanding, fading rings from the view centre while the view is playing. drawRings starts
 * one RingParticle every 800 ms, takes it from pool when one is free, and draws every live
 * particle each frame. Dead particles move back into pool for reuse. When playback stops, live
 * particles and the spawn clock are cleared.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 波纹效果
 */
public class RingEffect extends BaseEffect {

    private Random random = new Random();
    private List<RingParticle> particles = new ArrayList<>();
    private LinkedList pool = new LinkedList();
    private long lastSpawnTime = -1;

    public RingEffect(Context context, EffectView view) {
        super(context, view);
        // Sets the base class's baseRadius to zero before any drawing.
        baseRadius = 0;
    }



    private void drawRings(Canvas canvas, int width, int height) {
        if ( !effectView.playing) {
            // Resetting the clock makes the first ring after playback resumes wait a full 800 ms;
            // cleared particles are dropped, not pooled.
            lastSpawnTime = -1;
            particles.clear();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // First playing frame only starts the clock, so no ring appears until 800 ms later.
        if (lastSpawnTime <= 0) lastSpawnTime = now;
        long elapse = now - lastSpawnTime;
        if ( elapse > 800) {
            lastSpawnTime = now;
            RingParticle p = null;
            try {
                // Recycled particles are reused when available; reset below overwrites all their
                // animated state.
                p = pool.isEmpty() ? null : (RingParticle) pool.pop();
            } catch (Exception e) {
            }
            if (p == null) {
                p = new RingParticle(context);
            }
            p.reset(random,width ,height ,radius);
            particles.add(p);
        }

        Iterator<RingParticle> iterator = particles.iterator();
        while (iterator.hasNext()){
            RingParticle particle = iterator.next();
            if (particle.isDead()){
                // Removal goes through the iterator so the list can shrink during the loop without
                // a ConcurrentModificationException.
                iterator.remove();
                pool.add(particle);
            }
            else {
                particle.draw(canvas,paint);
            }
        }

    }


    @Override
    public void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        drawRings(canvas, width, height);
    }
}
