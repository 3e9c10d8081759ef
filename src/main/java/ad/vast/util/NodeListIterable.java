/*
 * Adapts a DOM NodeList to Iterable so parsing code can use for-each over node lists; each call to
 * iterator starts a fresh walk with its own index.
 */
package ad.vast.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lets a for-each loop walk a DOM NodeList. A null list is walked as an empty one.
 */
public class NodeListIterable implements Iterable<Node> {

    public final NodeList nodeList;

    public NodeListIterable(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public Iterator<Node> iterator() {
        return new Iterator<Node>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // getLength is read on every call, so a list that changes while being walked is
                // checked against its current length, and a null list ends at once.
                return nodeList != null && index < nodeList.getLength();
            }

            @Override
            public Node next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return nodeList.item(index++);
            }
        };
    }
}
