/*
 * The constant names are lowercase, so name() yields tag, alias or registration.
 */
package com.zenrora.infrastructure.push.dest;

public enum AudienceType {
    tag, alias, registration
}
