/*
 * First-in first-out queue of fill pixels (index, depth, open) held in three ring arrays, so the
 * fill creates no object per pixel. A push beyond the capacity is dropped and marks the queue
 * exhausted, which makes the fill stop.
 */
package unnamed;

public class PixelQueue {
    public int[] indices;
    public int[] depths;
    public boolean[] opens;
    public int head;
    public int size;
    public boolean exhausted;

    public PixelQueue(int capacity) {
        reset(capacity);
    }

    /** Empties the queue with room for capacity pixels. */
    public void reset(int capacity) {
        if (indices == null || indices.length != capacity) {
            indices = new int[capacity];
            depths = new int[capacity];
            opens = new boolean[capacity];
        }
        head = 0;
        size = 0;
        exhausted = false;
    }

    public void clear() {
        head = 0;
        size = 0;
        exhausted = false;
    }

    public void push(int index, int depth, boolean open) {
        if (size >= indices.length) {
            exhausted = true;
            return;
        }
        int slot = (head + size) % indices.length;
        indices[slot] = index;
        depths[slot] = depth;
        opens[slot] = open;
        size++;
    }

    /** Copies the i-th queued pixel (0 is the head) into node. */
    public void get(int i, PixelNode node) {
        int slot = (head + i) % indices.length;
        node.index = indices[slot];
        node.depth = depths[slot];
        node.open = opens[slot];
    }

    public void removeHead() {
        discard(1);
    }

    /** Drops the first count pixels. */
    public void discard(int count) {
        int n = Math.min(count, size);
        head = (head + n) % indices.length;
        size -= n;
    }
}
