/*
 * Builds a Spring MVC context from this configuration class, which scans the iuap.uitemplate
 * packages for components, and mounts its dispatcher in an embedded Jetty server. An interceptor
 * copies each request's tenantid header into the shared invocation info before any controller
 * runs.
 */
package org.mitazo;

import iuap.uitemplate.base.context.InvocationInfoProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Serves the controllers of iuap.uitemplate with Spring MVC in an embedded Jetty, on the port given
 * by the system property port (default 8080).
 */
@Configuration
@EnableWebMvc
@ComponentScan("iuap.uitemplate")
public class App implements WebMvcConfigurer
{
    public static void main( String[] args ) throws Exception
    {
        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.register(App.class);
        ServletContextHandler handler = new ServletContextHandler();
        // Mapping to the root sends every request path through the dispatcher.
        handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/");
        // Integer.getInteger falls back to 8080 when the property is absent or not a valid
        // integer.
        Server server = new Server(Integer.getInteger("port", 8080));
        server.setHandler(handler);
        server.start();
        // Blocks the main thread until the server stops.
        server.join();
    }

    /**
     * Each request's tenant is the one its tenantid header names, none when it is absent.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                // The tenant is written on every request, so a request without the header sets it
                // to null.
                InvocationInfoProxy.getInstance().setTenantId(request.getHeader("tenantid"));
                // Returning true lets the request go on to its handler.
                return true;
            }
        });
    }
}
