/*
 * When run, registers the four bridge plugins with MPNebula, so it has to run before any page
 * calls these actions.
 */
package com.vellavo.travel.Nebula;

import com.vellavo.travel.Nebula.plugin.CommPlugin;
import com.vellavo.travel.Nebula.plugin.LoginPlugin;
import com.vellavo.travel.Nebula.plugin.PayPlugin;
import com.vellavo.travel.Nebula.plugin.ToolsPlugin;
import com.mpaas.nebula.adapter.api.MPNebula;

public class JSapi implements Runnable {
    @Override
    public void run() {
        // Each array repeats exactly the action names that plugin adds in its onPrepare, so
        // renaming an action means editing both places.
        MPNebula.registerH5Plugin(LoginPlugin.class.getName(), null, "page", new String[]{"wechatLogin", "oneKeyLogin"});
        MPNebula.registerH5Plugin(PayPlugin.class.getName(), null, "page", new String[]{"wechatPay", "aliPay"});
        MPNebula.registerH5Plugin(ToolsPlugin.class.getName(), "", "page", new String[]{"setShareData", "getShareData","shareUM","openMpaasById"});
        MPNebula.registerH5Plugin(CommPlugin.class.getName(), "", "page", new String[]{"getSPermission"});
    }
}
