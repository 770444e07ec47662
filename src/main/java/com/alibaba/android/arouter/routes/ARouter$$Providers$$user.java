/*
 * Maps the type name "com.miroza.router.IUserRouter" to the UserRouter provider, so the service
 * can be found by that name as well as by its "/user/main" path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.user.UserRouter;

import java.util.Map;

public class ARouter$$Providers$$user implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.miroza.router.IUserRouter", RouteMeta.build(RouteType.PROVIDER, UserRouter.class, "/user/main", "user", null, -1, -2147483648));
  }
}
