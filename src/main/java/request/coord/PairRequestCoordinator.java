/*
 * Pairs a full-size image request with a thumbnail request under one shared lock and presents them
 * to a parent coordinator as a single request. begin starts the thumbnail first and then the full
 * request. When the full request succeeds, an unfinished thumbnail is cleared, and status queries
 * report only the full request. The children's permission calls are answered here, and each is
 * also checked against the parent when one exists. setRequests must be called before begin, clear,
 * pause or isAnyResourceSet, since these use both children without null checks.
 */
package request.coord;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

public class PairRequestCoordinator implements RequestCoordinator, Request {
    private volatile Request fullRequest;
    private boolean isStarting;
    private final Object lock;
    private final RequestCoordinator parent;
    /**
     * status tracks the full request and thumbStatus tracks the thumbnail; both start as CLEARED.
     */
    private Status status;
    private Status thumbStatus;
    private volatile Request thumbRequest;

    public PairRequestCoordinator(Object sync, RequestCoordinator parent) {
        this.status = Status.CLEARED;
        this.thumbStatus = Status.CLEARED;
        this.lock = sync;
        this.parent = parent;
    }

    public void setRequests(Request fullRequest, Request thumbRequest) {
        this.fullRequest = fullRequest;
        this.thumbRequest = thumbRequest;
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        boolean thumbEquivalent = false;
        if (!(other instanceof PairRequestCoordinator)) {
            return false;
        }
        PairRequestCoordinator that = (PairRequestCoordinator) other;
        // Two coordinators are equivalent only if both pairs of children are equivalent, where a
        // null child matches only another null child.
        boolean fullEquivalent = this.fullRequest == null ? that.fullRequest == null : this.fullRequest.isEquivalentTo(that.fullRequest);
        if (!fullEquivalent) {
            return false;
        }
        if (this.thumbRequest != null) {
            thumbEquivalent = this.thumbRequest.isEquivalentTo(that.thumbRequest);
        } else if (that.thumbRequest == null) {
            thumbEquivalent = true;
        }
        return thumbEquivalent;
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        boolean result;
        synchronized (this.lock) {
            // Only the full request may report being cleared, and not while paused.
            result = parentCanNotifyCleared() && request.equals(this.fullRequest) && this.status != Status.PAUSED;
        }
        return result;
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        boolean result;
        synchronized (this.lock) {
            // Status changes from the full request are passed on only while neither child has set
            // a resource.
            result = parentCanNotifyStatusChanged() && request.equals(this.fullRequest) && !isAnyResourceSet();
        }
        return result;
    }

    @Override
    public boolean canSetImage(Request request) {
        boolean result;
        synchronized (this.lock) {
            // The full request may set its image whenever the parent allows. The thumbnail may do
            // so only until the full request succeeds, so it cannot replace the full image.
            result = parentCanSetImage() && (request.equals(this.fullRequest) || this.status != Status.SUCCESS);
        }
        return result;
    }

    @Override
    public boolean isAnyResourceSet() {
        boolean isAnyResourceSet;
        synchronized (this.lock) {
            isAnyResourceSet = this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
        return isAnyResourceSet;
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            if (request.equals(this.thumbRequest)) {
                this.thumbStatus = Status.SUCCESS;
            } else {
                this.status = Status.SUCCESS;
                if (this.parent != null) {
                    this.parent.onRequestSuccess(this);
                }
                // A thumbnail that is still loading is cleared once the full image has arrived.
                if (!this.thumbStatus.isComplete()) {
                    this.thumbRequest.clear();
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // Only a failed full request is reported to the parent; a failed thumbnail is just
            // recorded.
            if (request.equals(this.fullRequest)) {
                this.status = Status.FAILED;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }
            } else {
                this.thumbStatus = Status.FAILED;
            }
        }
    }

    @Override
    public boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            z = this.status == Status.SUCCESS;
        }
        return z;
    }

    @Override
    public boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.status == Status.RUNNING;
        }
        return z;
    }

    @Override
    public void begin() {
        synchronized (this.lock) {
            this.isStarting = true;
            try {
                // The thumbnail is not started when the full image has already succeeded or the
                // thumbnail is already running.
                if (!(this.status == Status.SUCCESS || this.thumbStatus == Status.RUNNING)) {
                    this.thumbStatus = Status.RUNNING;
                    this.thumbRequest.begin();
                }
                // The lock is reentrant. If thumbRequest.begin() calls clear on this thread,
                // isStarting is false here and the full request is not started.
                if (!(!this.isStarting || this.status == Status.RUNNING)) {
                    this.status = Status.RUNNING;
                    this.fullRequest.begin();
                }
            } finally {
                this.isStarting = false;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.isStarting = false;
            this.status = Status.CLEARED;
            this.thumbStatus = Status.CLEARED;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            // Each child is paused only when its status is not yet complete.
            if (!this.thumbStatus.isComplete()) {
                this.thumbStatus = Status.PAUSED;
                this.thumbRequest.pause();
            }
            if (!this.status.isComplete()) {
                this.status = Status.PAUSED;
                this.fullRequest.pause();
            }
        }
    }

    @Override
    public boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.status == Status.CLEARED;
        }
        return z;
    }

    @Override
    public RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (this.lock) {
            // Walks up the parent chain; a coordinator with no parent is its own root.
            root = this.parent != null ? this.parent.getRoot() : this;
        }
        return root;
    }

    private boolean parentCanSetImage() {
        return this.parent == null || this.parent.canSetImage(this);
    }

    private boolean parentCanNotifyCleared() {
        return this.parent == null || this.parent.canNotifyCleared(this);
    }

    private boolean parentCanNotifyStatusChanged() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }
}
