/*
 * Dubbo consumer-side filter that reads the token_key parameter from the invoker's URL and
 * attaches it to the invocation, so the provider-side check can compare it. Outside the consumer
 * side it only logs a warning, and in both cases the call continues to the next invoker.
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
 * 作为消费者安全验证过滤器
 *
 */
@Activate(group = "consumer", value = "token_key")
public class ConsumerSecurityFilter implements Filter {
    private static final String TOKEN_KEY = "token_key";
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerSecurityFilter.class);

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        if (RpcContext.getContext().isConsumerSide()) {
            // 消费端的TOKEN取自引用配置的 token_key 参数
            String token = invoker.getUrl().getParameter(TOKEN_KEY);
            // The value travels with the request under the same token_key name that
            // ProviderSecurityFilter reads back.
            invocation.getAttachments().put(TOKEN_KEY, token);
        } else {
            LOGGER.warn("shouldn't be here. this filter only works in the consumer side.");
        }
        return invoker.invoke(invocation);
    }
}
