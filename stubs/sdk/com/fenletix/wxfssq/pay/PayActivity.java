// Stand-in for the payment SDK's screen: like JuBaoPayActivity, it takes no payment and always answers unpaid.
package com.fenletix.wxfssq.pay;

public class PayActivity extends com.fenletix.wxfssq.JuBaoPayActivity {
}
