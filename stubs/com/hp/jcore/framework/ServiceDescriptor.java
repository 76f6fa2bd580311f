// Stand-in for HP JCore's ServiceDescriptor: the profile naming a service (SERVICE_NAME, SERVER_HOST, UniqueID, DEMO_MODE).
package com.hp.jcore.framework;

import com.hp.jcore.util.ProfileDictionary;

public class ServiceDescriptor extends ProfileDictionary {

    public ServiceDescriptor() {
    }
}
