/*
 * The only PlayMode implementation: it turns a queue position into the next, completion or
 * previous position, wrapping at both ends. A positive counter or loop 1 makes it advance plainly;
 * otherwise the loop value decides.
 */
package app.playmode2;

import java.util.List;

public class OrderedPlayMode extends PlayMode {
    OrderedPlayMode(int order, int loop) {
        super(order, loop);
    }

    @Override
    public Step nextStep(List list, int position) {
        int size = list.size();
        int max = size - 1;
        // With no pending count and a loop other than 1, loop 2 advances and wraps to 0 from the
        // last item, and any other loop keeps the position. For example, size 5 at position 4
        // gives 0 under loop 2 and 4 under loop 0.
        if (!this.counter.isPositive() && this.loop != 1) {
            switch(this.loop) {
                case 2:
                    if (max == 0 || position == max) {
                        position = 0;
                    } else {
                        ++position;
                    }
                default:
                    break;
            }
        } else if (++position > max) {
            position = 0;
        }

        return new Step(position, false);
    }

    @Override
    public Step stepOnComplete(List list, int position, boolean force) {
        int size = list.size();
        int max = size - 1;
        boolean advanceInterval = true;
        // The loop rules apply only to a forced completion with no pending count and a loop other
        // than 1. In that case autoPlay is true only when loop 2 wraps from the last item or when
        // loop is 3, which keeps the position. Every other case uses one count from the counter
        // and advances with wrap, with autoPlay false.
        if (!this.counter.isPositive() && this.loop != 1 && force) {
            switch(this.loop) {
                case 2:
                    if (max == 0 || position == max) {
                        position = 0;
                        advanceInterval = true;
                    } else {
                        ++position;
                        advanceInterval = false;
                    }
                    break;
                case 3:
                    break;
                default:
                    advanceInterval = false;
            }
        } else {
            this.counter.decrement();
            advanceInterval = false;
            if (++position > max) {
                position = 0;
            }
        }

        return new Step(position, advanceInterval);
    }

    @Override
    public Step previousStep(List list, int position) {
        --position;
        // Stepping back from 0 wraps to the last index, which is -1 for an empty list.
        if (position < 0) {
            int size = list.size();
            position = size - 1;
        }

        return new Step(position, false);
    }
}
