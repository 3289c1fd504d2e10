/*
 * Builds an active Account from the username, password and User in the argument array, stores it
 * through the data provider, then marks the app as logged in.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.User;
import com.sina.weibotab.provider.Account;

class CreateAccountTask extends PriorityTask {

    final Weibo weibo;

    private final Object args;

    CreateAccountTask(Weibo weibo, Object args) {
        super(weibo);

        this.weibo = weibo;
        this.args = args;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        Account account = new Account();
        // args must be an Object[] holding username, password and User, in that order, or these
        // casts throw at run time.
        account.setUsername((String) ((Object[]) args)[0]);
        account.setPassword((String) ((Object[]) args)[1]);
        account.setUser((User) ((Object[]) args)[2]);
        account.setActive(1);

        weibo.logger.error("createNewAccount = " + account);

        weibo.dataProvider.addAccount(account);
        WeiboUtils.setLoggedIn(weibo, true);
    }
}
