/*
 * Holds the result of a WeChat binding query together with two withdrawal figures, as public
 * fields that the getters and setters read and write directly.
 */
package com.ralrilor.app.paylibrary.network.response.entity;

public class IsBindWechat {

    /**
     * Leaves withdrawServiceCharge and limitWithdrawCashAmount at the long default of 0, so their
     * getters return 0 unless the four-argument constructor or a setter supplies them.
     */
    public IsBindWechat(boolean isBinding, BindWechatInfo weChatAccount) {
        this.isBinding = isBinding;
        this.weChatAccount = weChatAccount;
    }

    public IsBindWechat(boolean isBinding, BindWechatInfo weChatAccount, long withdrawServiceCharge, long limitWithdrawCashAmount) {
        this.isBinding = isBinding;
        this.weChatAccount = weChatAccount;
        this.withdrawServiceCharge = withdrawServiceCharge;
        this.limitWithdrawCashAmount = limitWithdrawCashAmount;
    }

    public boolean isBinding;
    /**
     * Can hold null if null is passed in; nothing here ties it to isBinding.
     */
    public BindWechatInfo weChatAccount;
    public long withdrawServiceCharge;
    public long limitWithdrawCashAmount;

    public long getLimitWithdrawCashAmount() {
        return limitWithdrawCashAmount;
    }

    public BindWechatInfo getWeChatAccount() {
        return weChatAccount;
    }

    public long getWithdrawServiceCharge() {
        return withdrawServiceCharge;
    }

    /**
     * Field and getter share the name isBinding, while the matching setter is setBinding.
     */
    public boolean isBinding() {
        return isBinding;
    }

    public void setBinding(boolean binding) {
        isBinding = binding;
    }

    public void setLimitWithdrawCashAmount(long limitWithdrawCashAmount) {
        this.limitWithdrawCashAmount = limitWithdrawCashAmount;
    }

    public void setWeChatAccount(BindWechatInfo weChatAccount) {
        this.weChatAccount = weChatAccount;
    }

    public void setWithdrawServiceCharge(long withdrawServiceCharge) {
        this.withdrawServiceCharge = withdrawServiceCharge;
    }
}
