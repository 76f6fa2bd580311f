// Stand-in for HP Clay's Dbid: the database id of a stored object.
package com.hp.clay;

import java.io.Serializable;

public class Dbid implements Serializable {

    private final long id;

    public Dbid(long id) {
        this.id = id;
    }

    public boolean equals(Object o) {
        return (o instanceof Dbid) && (((Dbid) o).id == id);
    }

    public int hashCode() {
        return Long.hashCode(id);
    }

    public String toString() {
        return "Dbid(" + id + ")";
    }
}
