/*
 * Iterates LinkedEntry nodes from a start node through an end node, forward via next when
 * direction is 0, else backward via previous, and as a removal observer retargets its end and
 * pending node when either is unlinked.
 */
package unnamed;

import java.util.Iterator;

public abstract class NodeIterator extends RemovalObserver implements Iterator {
    public LinkedEntry end;
    public LinkedEntry nextNode;

    public NodeIterator(LinkedEntry start, LinkedEntry last) {
        this.end = last;
        this.nextNode = start;
    }

    /**
     * Gives the node after nextNode, or null once nextNode is end (end itself is still returned)
     * or end is null.
     */
    public final LinkedEntry computeNext() {
        LinkedEntry current = this.nextNode;
        LinkedEntry last = this.end;
        if (current == last || last == null) {
            return null;
        }
        switch (((DirectionalNodeIterator) this).direction) {
            case 0:
                return current.next;
            default:
                return current.previous;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != null;
    }

    @Override
    public final Object next() {
        LinkedEntry current = this.nextNode;
        this.nextNode = computeNext();
        return current;
    }

    @Override
    public final void onNodeRemoved(LinkedEntry node) {
        if (this.end == node && node == this.nextNode) {
            this.nextNode = null;
            this.end = null;
        }
        // A removed end steps back toward the start: walking A, B, C forward with C removed now
        // ends at B.
        if (this.end == node) {
            switch (((DirectionalNodeIterator) this).direction) {
                case 0:
                    this.end = this.end.previous;
                    break;
                default:
                    this.end = this.end.next;
                    break;
            }
        }
        if (this.nextNode == node) {
            this.nextNode = computeNext();
        }
    }
}
