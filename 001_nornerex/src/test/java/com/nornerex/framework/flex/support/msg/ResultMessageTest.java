/*
 * Tests Message objects from MessageFactory: how message texts are joined, how errors change the
 * success flag and the detail text, and that each MsgKey.Exception constant has a key equal to its
 * name and a message text of its own.
 */
package com.nornerex.framework.flex.support.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ResultMessageTest {

    @Test
    public void messagesJoinByNewlineAndKeepSuccess() {
        Message message = MessageFactory.getMessage("saved");
        // Added messages follow the one given to the factory, joined by newlines.
        message.addMessages(Arrays.asList("a", "b"));

        assertTrue(message.isSuccess());
        assertEquals("saved\na\nb", message.getMessagesAsString());
        // A message with no texts gives null, not an empty string.
        assertNull(MessageFactory.getMessage().getMessagesAsString());
    }

    @Test
    public void anErrorFailsTheMessageUntilSuccessIsSetAgain() {
        Message message = MessageFactory.getMessage(new IllegalStateException("broken"));

        assertFalse(message.isSuccess());
        assertEquals("broken", message.getMessagesAsString());
        // The detail starts with the exception's toString, that is, its class name and message.
        assertTrue(message.getDetail().startsWith("java.lang.IllegalStateException: broken"));

        // addError adds both a message text and an error.
        message.addError("again", new RuntimeException("second"));
        assertEquals(2, message.getErrors().size());
        assertEquals("broken\nagain", message.getMessagesAsString());

        // clear does not set success back to true; only setSuccess does.
        message.clear();
        assertFalse(message.isSuccess());
        message.setSuccess(true);
        assertTrue(message.isSuccess());
    }

    @Test
    public void addErrorsKeepsSuccessAndExtendsTheDetail() {
        Message message = MessageFactory.getMessage();
        message.setDetail("first");

        // Unlike addError and the exception factory, addErrors leaves success true and adds no
        // message text. It only appends to the detail, after a newline.
        message.addErrors(Arrays.asList(new RuntimeException("x")));

        assertTrue(message.isSuccess());
        assertNull(message.getMessages());
        assertTrue(message.getDetail().startsWith("first\njava.lang.RuntimeException: x"));
    }

    @Test
    public void eachExceptionKeyIsItsNameAndHasAMessage() {
        for (MsgKey.Exception key : MsgKey.Exception.values()) {
            assertEquals(key.name(), key.getKey());
            assertEquals(key.name(), key.key());
            assertNotEquals(key.name(), key.getMsg());
        }
        assertEquals("The connection is closed.", MsgKey.Exception.CONNECTION_CLOSED.getMsg());
    }
}
