/* Stand-in for Windows' user32: MessageBoxW writes its caption and text to stderr as UTF-8 and
 * answers IDOK at once. JNA hands the strings over as 4-byte wchar_t. */
#include <stdio.h>
#include <wchar.h>

static void put(const wchar_t *text) {
	for (; text && *text; text++) {
		unsigned c = (unsigned) *text;
		if (c < 0x80) fputc(c, stderr);
		else if (c < 0x800) fprintf(stderr, "%c%c", 0xC0 | c >> 6, 0x80 | (c & 0x3F));
		else if (c < 0x10000) fprintf(stderr, "%c%c%c", 0xE0 | c >> 12, 0x80 | (c >> 6 & 0x3F), 0x80 | (c & 0x3F));
		else fprintf(stderr, "%c%c%c%c", 0xF0 | c >> 18, 0x80 | (c >> 12 & 0x3F), 0x80 | (c >> 6 & 0x3F), 0x80 | (c & 0x3F));
	}
}

int MessageBoxW(void *window, const wchar_t *text, const wchar_t *caption, unsigned type) {
	fputs("[MessageBox] ", stderr);
	put(caption);
	fputs(": ", stderr);
	put(text);
	fputs("\n", stderr);
	fflush(stderr);
	return 1;
}
