// Stand-in for HP JCore's ComponentMgr: the component manager of a framework.
package com.hp.jcore.framework;

public abstract class ComponentMgr {

    public abstract JCoreFramework getFramework();
}
