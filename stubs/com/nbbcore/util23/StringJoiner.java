// Stand-in for the maker's core library (com.nbbcore, not served): its backport of Java 8's
// StringJoiner for old Android versions.
package com.nbbcore.util23;

public final class StringJoiner {
    private final String delimiter;
    private final StringBuilder value = new StringBuilder();
    private boolean empty = true;

    public StringJoiner(CharSequence delimiter) {
        this.delimiter = delimiter.toString();
    }

    public StringJoiner add(CharSequence element) {
        if (!empty) value.append(delimiter);
        value.append(element);
        empty = false;
        return this;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
