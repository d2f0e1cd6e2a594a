/*
 * Builds a two-step handler chain, parameter handling then response-data handling, runs it over a
 * named UserController method, and checks the request parameters and response data that the chain
 * writes into a fresh ApiEntity.
 */
package net.obritra.api.service;

import static net.obritra.api.service.ApiFactoryTest.NESTED;
import static net.obritra.api.service.ApiFactoryTest.USER;
import static net.obritra.api.service.ApiFactoryTest.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import net.obritra.api.sample.UserController;
import net.obritra.api.service.handler.ApiParameterHandler;
import net.obritra.api.service.handler.ApiResponseDataHandler;

import org.junit.jupiter.api.Test;

class HandlerChainTest {

    /**
     * Looks up the first declared method with this name, so overloads are not told apart; each
     * call builds a new chain and entity, so tests share no state.
     */
    static ApiEntity run(String name) {
        HandlerChain chain = new HandlerChain();
        chain.addLast(new ApiParameterHandler());
        chain.addLast(new ApiResponseDataHandler());
        for (Method method : UserController.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                ApiEntity entity = new ApiEntity();
                // execute must report true, or the lookup fails the test before the entity is
                // read.
                assertTrue(chain.execute(method, entity));
                return entity;
            }
        }
        // Reached only when UserController declares no method with that name.
        throw new IllegalArgumentException(name);
    }

    @Test
    void servletParametersAreLeftOutBeforeAnnotationsAreRead() throws Exception {
        assertEquals(json("{\"user\":" + USER + "}"), json(run("save").getRequestParams()));
        // The expected text is a JSON empty-string literal, two quote characters, and is compared
        // as raw text rather than parsed.
        assertEquals("\"\"", run("one").getRequestParams());
        assertEquals(json(NESTED), json(run("nested").getResponseData()));
    }
}
