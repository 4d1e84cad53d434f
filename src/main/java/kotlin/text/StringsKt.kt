package kotlin.text

import java.io.IOException

/**
 * Appends the element to this Appendable, converted with [transform] when one is given.
 */
@Throws(IOException::class)
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?): Unit = StringsKt__AppendableKt.appendElement(this, element, transform)

/**
 * Returns `true` if this string is empty or consists solely of whitespace characters.
 */
public fun CharSequence.isBlank(): Boolean = StringsKt__StringsJVMKt.isBlank(this)

/**
 * Returns `true` if this string starts with the specified prefix.
 */
public fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean = StringsKt__StringsJVMKt.startsWith(this, prefix, ignoreCase)

/**
 * Returns `true` if this char sequence contains the specified other char sequence.
 * 
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
public fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean = StringsKt__StringsKt.contains(this, other, ignoreCase)

/**
 * Returns index of the first occurrence of the specified [char] in this char sequence, starting from the specified [startIndex].
 * 
 * @param ignoreCase Pass `true` if search should ignore character case; `false` otherwise.
 * 
 * @return An index of the first occurrence of [char] or -1 if none is found.
 */
public fun CharSequence.indexOf(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.indexOf(this, char, startIndex, ignoreCase)

/**
 * Replaces all occurrences of [oldValue] with [newValue] in this string.
 * 
 * @param ignoreCase `true` if the match should be case-insensitive.
 */
public fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String = StringsKt__StringsJVMKt.replace(this, oldValue, newValue, ignoreCase)

/**
 * Splits this char sequence to a list of strings by the specified delimiters.
 * 
 * @param delimiters One or more strings to be used as delimiters.
 * @param ignoreCase `true` to ignore character case when matching a delimiter. By default `false`.
 * @param limit The maximum number of substrings to return. Zero by default means no limit is set.
 * 
 * @return List of strings having at most [limit] elements, delimited by the specified [delimiters].
 */
public fun CharSequence.split(delimiters: Array<out String>, ignoreCase: Boolean = false, limit: Int = 0): List<String> = StringsKt__StringsKt.split(this, *delimiters, ignoreCase = ignoreCase, limit = limit)

/**
 * Returns index of the last occurrence of the specified [string] in this char sequence, searching backward from [startIndex].
 * 
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 * 
 * @return An index of the last occurrence of [string] or -1 if none is found.
 */
public fun CharSequence.lastIndexOf(string: String, startIndex: Int = lastIndex, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.lastIndexOf(this, string, startIndex, ignoreCase)

/**
 * Returns a substring of this string after the last occurrence of the specified character.
 * 
 * If the string does not contain such character, returns [missingDelimiterValue].
 */
public fun String.substringAfterLast(delimiter: Char, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfterLast(this, delimiter, missingDelimiterValue)
