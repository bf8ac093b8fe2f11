/*
 * Dubbo provider-side filter that rejects a call unless the token_key attachment sent by the
 * consumer equals the token_key parameter on the provider's own URL. A missing or differing token
 * throws an RpcException with FORBIDDEN_EXCEPTION before the service runs, while a match passes
 * the invocation on. Outside the provider side the filter logs a warning and lets the call
 * through.
 */
package com.nornerex.core.filter;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 作为服务方安全验证过滤器
 *
 */
@Activate(group = "provider", value = "token_key")
public class ProviderSecurityFilter implements Filter {
    public static final String CURRENT_TOKEN = "__sso_current_token";
    private static final String TOKEN_KEY = "token_key";
    private static final Logger LOGGER = LoggerFactory.getLogger(ProviderSecurityFilter.class);

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        if (RpcContext.getContext().isProviderSide()) {
            // 消费端的TOKEN须与服务配置的 token_key 参数相同
            String token = (String) invocation.getAttachments().get(TOKEN_KEY);
            // Logs only whether a token arrived, not its value.
            LOGGER.info("token present: " + (token != null));
            // The null check runs first so equals is never called on null; calling token.equals
            // also means a provider URL without token_key rejects every call.
            if (token == null || !token.equals(invoker.getUrl().getParameter(TOKEN_KEY))) {
                throw new RpcException(RpcException.FORBIDDEN_EXCEPTION, "invalid token for " + invoker.getInterface().getName());
            }
        } else {
            LOGGER.warn("shouldn't be here. this filter only works in the provider side.");
        }
        return invoker.invoke(invocation);
    }
}
