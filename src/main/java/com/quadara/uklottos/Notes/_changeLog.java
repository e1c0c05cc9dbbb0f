/*
 * Empty class in the notes package; it holds no code.
 */
package com.quadara.uklottos.Notes;

public class _changeLog {
}
