/*
 * Fills a caller-supplied map with the "user" group's routes, keyed by path: three activity
 * screens and one provider. The provider entry shares its path, group and class with the
 * interface-keyed entry in the providers table, so both lookups reach UserRouter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.user.UserRouter;
import com.user.ui.LoginActivity;
import com.user.ui.UserCenterActivity;
import com.user.ui.VIPActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/UserCenter", RouteMeta.build(RouteType.ACTIVITY, UserCenterActivity.class, "/user/usercenter", "user", null, -1, -2147483648));
    atlas.put("/user/UserLogin", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/userlogin", "user", null, -1, -2147483648));
    atlas.put("/user/UserVip", RouteMeta.build(RouteType.ACTIVITY, VIPActivity.class, "/user/uservip", "user", null, -1, -2147483648));
    // Unlike the three entries above, this entry is a PROVIDER, so the path names the UserRouter
    // class rather than a screen.
    atlas.put("/user/main", RouteMeta.build(RouteType.PROVIDER, UserRouter.class, "/user/main", "user", null, -1, -2147483648));
  }
}
