// Stand-in for HP Clay's RepositoryEvent: a repository change notice (not serializable).
package com.hp.clay;

public class RepositoryEvent {

    public RepositoryEvent() {
    }
}
