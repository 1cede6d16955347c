/*
 * Computes a 64-bit table-driven CRC that shifts left and feeds one byte at a time into the top of
 * a running register. COMPUTE64 is the single step that both crc64 overloads loop over. One
 * overload takes hex strings, each treated as one byte; the other takes a byte buffer plus an
 * earlier result, so a checksum can be continued across chunks. Both start from an all-ones
 * register and invert it at the end. zHuan1610 reads hex text as an unsigned 64-bit value and is
 * used both to build the lookup table at class load and to read string input.
 */
package com.fenmevex.api.util;

public class Crc64Util {
	/**
	 * Lookup table indexed by one byte value: entry i is XORed into the register after the left
	 * shift whenever the combined top byte is i. It is filled once when the class loads, by
	 * calling zHuan1610 for each entry, so zHuan1610 must never read this array. No method here
	 * writes to it afterward.
	 */
	private static long crc64_table[] = { zHuan1610("0x0000000000000000"),
            zHuan1610("0x42F0E1EBA9EA3693"), zHuan1610("0x85E1C3D753D46D26"),
            zHuan1610("0xC711223CFA3E5BB5"), zHuan1610("0x493366450E42ECDF"),
            zHuan1610("0x0BC387AEA7A8DA4C"), zHuan1610("0xCCD2A5925D9681F9"),
            zHuan1610("0x8E224479F47CB76A"), zHuan1610("0x9266CC8A1C85D9BE"),
            zHuan1610("0xD0962D61B56FEF2D"), zHuan1610("0x17870F5D4F51B498"),
            zHuan1610("0x5577EEB6E6BB820B"), zHuan1610("0xDB55AACF12C73561"),
            zHuan1610("0x99A54B24BB2D03F2"), zHuan1610("0x5EB4691841135847"),
            zHuan1610("0x1C4488F3E8F96ED4"), zHuan1610("0x663D78FF90E185EF"),
            zHuan1610("0x24CD9914390BB37C"), zHuan1610("0xE3DCBB28C335E8C9"),
            zHuan1610("0xA12C5AC36ADFDE5A"), zHuan1610("0x2F0E1EBA9EA36930"),
            zHuan1610("0x6DFEFF5137495FA3"), zHuan1610("0xAAEFDD6DCD770416"),
            zHuan1610("0xE81F3C86649D3285"), zHuan1610("0xF45BB4758C645C51"),
            zHuan1610("0xB6AB559E258E6AC2"), zHuan1610("0x71BA77A2DFB03177"),
            zHuan1610("0x334A9649765A07E4"), zHuan1610("0xBD68D2308226B08E"),
            zHuan1610("0xFF9833DB2BCC861D"), zHuan1610("0x388911E7D1F2DDA8"),
            zHuan1610("0x7A79F00C7818EB3B"), zHuan1610("0xCC7AF1FF21C30BDE"),
            zHuan1610("0x8E8A101488293D4D"), zHuan1610("0x499B3228721766F8"),
            zHuan1610("0x0B6BD3C3DBFD506B"), zHuan1610("0x854997BA2F81E701"),
            zHuan1610("0xC7B97651866BD192"), zHuan1610("0x00A8546D7C558A27"),
            zHuan1610("0x4258B586D5BFBCB4"), zHuan1610("0x5E1C3D753D46D260"),
            zHuan1610("0x1CECDC9E94ACE4F3"), zHuan1610("0xDBFDFEA26E92BF46"),
            zHuan1610("0x990D1F49C77889D5"), zHuan1610("0x172F5B3033043EBF"),
            zHuan1610("0x55DFBADB9AEE082C"), zHuan1610("0x92CE98E760D05399"),
            zHuan1610("0xD03E790CC93A650A"), zHuan1610("0xAA478900B1228E31"),
            zHuan1610("0xE8B768EB18C8B8A2"), zHuan1610("0x2FA64AD7E2F6E317"),
            zHuan1610("0x6D56AB3C4B1CD584"), zHuan1610("0xE374EF45BF6062EE"),
            zHuan1610("0xA1840EAE168A547D"), zHuan1610("0x66952C92ECB40FC8"),
            zHuan1610("0x2465CD79455E395B"), zHuan1610("0x3821458AADA7578F"),
            zHuan1610("0x7AD1A461044D611C"), zHuan1610("0xBDC0865DFE733AA9"),
            zHuan1610("0xFF3067B657990C3A"), zHuan1610("0x711223CFA3E5BB50"),
            zHuan1610("0x33E2C2240A0F8DC3"), zHuan1610("0xF4F3E018F031D676"),
            zHuan1610("0xB60301F359DBE0E5"), zHuan1610("0xDA050215EA6C212F"),
            zHuan1610("0x98F5E3FE438617BC"), zHuan1610("0x5FE4C1C2B9B84C09"),
            zHuan1610("0x1D14202910527A9A"), zHuan1610("0x93366450E42ECDF0"),
            zHuan1610("0xD1C685BB4DC4FB63"), zHuan1610("0x16D7A787B7FAA0D6"),
            zHuan1610("0x5427466C1E109645"), zHuan1610("0x4863CE9FF6E9F891"),
            zHuan1610("0x0A932F745F03CE02"), zHuan1610("0xCD820D48A53D95B7"),
            zHuan1610("0x8F72ECA30CD7A324"), zHuan1610("0x0150A8DAF8AB144E"),
            zHuan1610("0x43A04931514122DD"), zHuan1610("0x84B16B0DAB7F7968"),
            zHuan1610("0xC6418AE602954FFB"), zHuan1610("0xBC387AEA7A8DA4C0"),
            zHuan1610("0xFEC89B01D3679253"), zHuan1610("0x39D9B93D2959C9E6"),
            zHuan1610("0x7B2958D680B3FF75"), zHuan1610("0xF50B1CAF74CF481F"),
            zHuan1610("0xB7FBFD44DD257E8C"), zHuan1610("0x70EADF78271B2539"),
            zHuan1610("0x321A3E938EF113AA"), zHuan1610("0x2E5EB66066087D7E"),
            zHuan1610("0x6CAE578BCFE24BED"), zHuan1610("0xABBF75B735DC1058"),
            zHuan1610("0xE94F945C9C3626CB"), zHuan1610("0x676DD025684A91A1"),
            zHuan1610("0x259D31CEC1A0A732"), zHuan1610("0xE28C13F23B9EFC87"),
            zHuan1610("0xA07CF2199274CA14"), zHuan1610("0x167FF3EACBAF2AF1"),
            zHuan1610("0x548F120162451C62"), zHuan1610("0x939E303D987B47D7"),
            zHuan1610("0xD16ED1D631917144"), zHuan1610("0x5F4C95AFC5EDC62E"),
            zHuan1610("0x1DBC74446C07F0BD"), zHuan1610("0xDAAD56789639AB08"),
            zHuan1610("0x985DB7933FD39D9B"), zHuan1610("0x84193F60D72AF34F"),
            zHuan1610("0xC6E9DE8B7EC0C5DC"), zHuan1610("0x01F8FCB784FE9E69"),
            zHuan1610("0x43081D5C2D14A8FA"), zHuan1610("0xCD2A5925D9681F90"),
            zHuan1610("0x8FDAB8CE70822903"), zHuan1610("0x48CB9AF28ABC72B6"),
            zHuan1610("0x0A3B7B1923564425"), zHuan1610("0x70428B155B4EAF1E"),
            zHuan1610("0x32B26AFEF2A4998D"), zHuan1610("0xF5A348C2089AC238"),
            zHuan1610("0xB753A929A170F4AB"), zHuan1610("0x3971ED50550C43C1"),
            zHuan1610("0x7B810CBBFCE67552"), zHuan1610("0xBC902E8706D82EE7"),
            zHuan1610("0xFE60CF6CAF321874"), zHuan1610("0xE224479F47CB76A0"),
            zHuan1610("0xA0D4A674EE214033"), zHuan1610("0x67C58448141F1B86"),
            zHuan1610("0x253565A3BDF52D15"), zHuan1610("0xAB1721DA49899A7F"),
            zHuan1610("0xE9E7C031E063ACEC"), zHuan1610("0x2EF6E20D1A5DF759"),
            zHuan1610("0x6C0603E6B3B7C1CA"), zHuan1610("0xF6FAE5C07D3274CD"),
            zHuan1610("0xB40A042BD4D8425E"), zHuan1610("0x731B26172EE619EB"),
            zHuan1610("0x31EBC7FC870C2F78"), zHuan1610("0xBFC9838573709812"),
            zHuan1610("0xFD39626EDA9AAE81"), zHuan1610("0x3A28405220A4F534"),
            zHuan1610("0x78D8A1B9894EC3A7"), zHuan1610("0x649C294A61B7AD73"),
            zHuan1610("0x266CC8A1C85D9BE0"), zHuan1610("0xE17DEA9D3263C055"),
            zHuan1610("0xA38D0B769B89F6C6"), zHuan1610("0x2DAF4F0F6FF541AC"),
            zHuan1610("0x6F5FAEE4C61F773F"), zHuan1610("0xA84E8CD83C212C8A"),
            zHuan1610("0xEABE6D3395CB1A19"), zHuan1610("0x90C79D3FEDD3F122"),
            zHuan1610("0xD2377CD44439C7B1"), zHuan1610("0x15265EE8BE079C04"),
            zHuan1610("0x57D6BF0317EDAA97"), zHuan1610("0xD9F4FB7AE3911DFD"),
            zHuan1610("0x9B041A914A7B2B6E"), zHuan1610("0x5C1538ADB04570DB"),
            zHuan1610("0x1EE5D94619AF4648"), zHuan1610("0x02A151B5F156289C"),
            zHuan1610("0x4051B05E58BC1E0F"), zHuan1610("0x87409262A28245BA"),
            zHuan1610("0xC5B073890B687329"), zHuan1610("0x4B9237F0FF14C443"),
            zHuan1610("0x0962D61B56FEF2D0"), zHuan1610("0xCE73F427ACC0A965"),
            zHuan1610("0x8C8315CC052A9FF6"), zHuan1610("0x3A80143F5CF17F13"),
            zHuan1610("0x7870F5D4F51B4980"), zHuan1610("0xBF61D7E80F251235"),
            zHuan1610("0xFD913603A6CF24A6"), zHuan1610("0x73B3727A52B393CC"),
            zHuan1610("0x31439391FB59A55F"), zHuan1610("0xF652B1AD0167FEEA"),
            zHuan1610("0xB4A25046A88DC879"), zHuan1610("0xA8E6D8B54074A6AD"),
            zHuan1610("0xEA16395EE99E903E"), zHuan1610("0x2D071B6213A0CB8B"),
            zHuan1610("0x6FF7FA89BA4AFD18"), zHuan1610("0xE1D5BEF04E364A72"),
            zHuan1610("0xA3255F1BE7DC7CE1"), zHuan1610("0x64347D271DE22754"),
            zHuan1610("0x26C49CCCB40811C7"), zHuan1610("0x5CBD6CC0CC10FAFC"),
            zHuan1610("0x1E4D8D2B65FACC6F"), zHuan1610("0xD95CAF179FC497DA"),
            zHuan1610("0x9BAC4EFC362EA149"), zHuan1610("0x158E0A85C2521623"),
            zHuan1610("0x577EEB6E6BB820B0"), zHuan1610("0x906FC95291867B05"),
            zHuan1610("0xD29F28B9386C4D96"), zHuan1610("0xCEDBA04AD0952342"),
            zHuan1610("0x8C2B41A1797F15D1"), zHuan1610("0x4B3A639D83414E64"),
            zHuan1610("0x09CA82762AAB78F7"), zHuan1610("0x87E8C60FDED7CF9D"),
            zHuan1610("0xC51827E4773DF90E"), zHuan1610("0x020905D88D03A2BB"),
            zHuan1610("0x40F9E43324E99428"), zHuan1610("0x2CFFE7D5975E55E2"),
            zHuan1610("0x6E0F063E3EB46371"), zHuan1610("0xA91E2402C48A38C4"),
            zHuan1610("0xEBEEC5E96D600E57"), zHuan1610("0x65CC8190991CB93D"),
            zHuan1610("0x273C607B30F68FAE"), zHuan1610("0xE02D4247CAC8D41B"),
            zHuan1610("0xA2DDA3AC6322E288"), zHuan1610("0xBE992B5F8BDB8C5C"),
            zHuan1610("0xFC69CAB42231BACF"), zHuan1610("0x3B78E888D80FE17A"),
            zHuan1610("0x7988096371E5D7E9"), zHuan1610("0xF7AA4D1A85996083"),
            zHuan1610("0xB55AACF12C735610"), zHuan1610("0x724B8ECDD64D0DA5"),
            zHuan1610("0x30BB6F267FA73B36"), zHuan1610("0x4AC29F2A07BFD00D"),
            zHuan1610("0x08327EC1AE55E69E"), zHuan1610("0xCF235CFD546BBD2B"),
            zHuan1610("0x8DD3BD16FD818BB8"), zHuan1610("0x03F1F96F09FD3CD2"),
            zHuan1610("0x41011884A0170A41"), zHuan1610("0x86103AB85A2951F4"),
            zHuan1610("0xC4E0DB53F3C36767"), zHuan1610("0xD8A453A01B3A09B3"),
            zHuan1610("0x9A54B24BB2D03F20"), zHuan1610("0x5D45907748EE6495"),
            zHuan1610("0x1FB5719CE1045206"), zHuan1610("0x919735E51578E56C"),
            zHuan1610("0xD367D40EBC92D3FF"), zHuan1610("0x1476F63246AC884A"),
            zHuan1610("0x568617D9EF46BED9"), zHuan1610("0xE085162AB69D5E3C"),
            zHuan1610("0xA275F7C11F7768AF"), zHuan1610("0x6564D5FDE549331A"),
            zHuan1610("0x279434164CA30589"), zHuan1610("0xA9B6706FB8DFB2E3"),
            zHuan1610("0xEB46918411358470"), zHuan1610("0x2C57B3B8EB0BDFC5"),
            zHuan1610("0x6EA7525342E1E956"), zHuan1610("0x72E3DAA0AA188782"),
            zHuan1610("0x30133B4B03F2B111"), zHuan1610("0xF7021977F9CCEAA4"),
            zHuan1610("0xB5F2F89C5026DC37"), zHuan1610("0x3BD0BCE5A45A6B5D"),
            zHuan1610("0x79205D0E0DB05DCE"), zHuan1610("0xBE317F32F78E067B"),
            zHuan1610("0xFCC19ED95E6430E8"), zHuan1610("0x86B86ED5267CDBD3"),
            zHuan1610("0xC4488F3E8F96ED40"), zHuan1610("0x0359AD0275A8B6F5"),
            zHuan1610("0x41A94CE9DC428066"), zHuan1610("0xCF8B0890283E370C"),
            zHuan1610("0x8D7BE97B81D4019F"), zHuan1610("0x4A6ACB477BEA5A2A"),
            zHuan1610("0x089A2AACD2006CB9"), zHuan1610("0x14DEA25F3AF9026D"),
            zHuan1610("0x562E43B4931334FE"), zHuan1610("0x913F6188692D6F4B"),
            zHuan1610("0xD3CF8063C0C759D8"), zHuan1610("0x5DEDC41A34BBEEB2"),
            zHuan1610("0x1F1D25F19D51D821"), zHuan1610("0xD80C07CD676F8394"),
            zHuan1610("0x9AFCE626CE85B507") };

	/**
	 * One CRC step for one byte: the byte in ch is combined with the register's top byte, and the
	 * register shifts left by eight bits. Because of the mask, only the low 8 bits of ch matter,
	 * so callers may pass any int.
	 */
	public long COMPUTE64(long var, int ch) {
		// The >> is signed, so a negative var fills the high bits with ones, but & 0xff keeps only
		// the low byte, leaving a in 0..255. Example: var = 0xFFFFFFFFFFFFFFFF and ch = 0x41 give
		// 0xFF ^ 0x41 = 0xBE, so a = 190.
		long a = (var >> (64 - 8) ^ ch) & 0xff;
		// The old top byte is dropped and the table entry for a is folded into the rest.
		long var2 = var << 8 ^ crc64_table[(int) a];

		// Long.toHexString writes the unsigned value with no prefix and no leading zeros, so 0
		// becomes "0"; zHuan1610 still reads that correctly.
		String b = toHex(var2);

		// The text is parsed back as all 64 bits, so the round trip keeps the value.
		var2 = zHuan1610(b);

		return var2;
	}

	/**
	 * Checksums a sequence of bytes given as hex text, one byte per element, such as {"0x41",
	 * "42"}. Each element is parsed by zHuan1610 and narrowed to int, and COMPUTE64 then keeps
	 * only its low 8 bits, so "0x1FF" counts as 0xFF. An empty array returns the inverse of all
	 * ones, which is 0. A null element, or text that is not hex, throws from zHuan1610.
	 */
	public long crc64(String[] str) {
		// All-ones start value, which is -1 as a signed long. It is the same register that
		// crc64(buffer, length, 0) reaches after its entry inversion, so both overloads return the
		// same result for the same bytes.
		long crc = zHuan1610("0xFFFFFFFFFFFFFFFF");

		for (int j = 0; j < str.length; j++) {
			crc = COMPUTE64(crc, (int) zHuan1610(str[j]));
		}

		// Final inversion; the byte-buffer overload applies the same one, which is what lets its
		// result be passed back in to continue.
		return ~crc;
	}

	/**
	 * Checksums the first length bytes of buffer, continuing from crc. Passing 0 starts fresh.
	 * Passing an earlier result continues it, because the inversion on entry undoes that result's
	 * final inversion. Example: crc64(b2, n2, crc64(b1, n1, 0)) equals one call over b1 followed
	 * by b2. If length exceeds buffer.length, indexing throws. If length is zero or negative, crc
	 * comes back unchanged, since the two inversions cancel.
	 */
	public long crc64(byte[] buffer, long length, long crc) {
		long j;

		crc = ~crc;

		for (j = 0; j < length; j++) {
			// & 0xff turns a signed byte such as -1 into 255, so COMPUTE64 receives the unsigned
			// byte value.
			crc = COMPUTE64(crc, buffer[(int) j] & 0xff);
		}

		return ~crc;
	}

	/**
	 * Reads base-16 text, with or without a 0x prefix and blanks, as all 64 bits.
	 */
	public static long zHuan1610(String str) {
		// replace removes every lowercase "0x", not only a leading one; "0X1F" fails because X is
		// not a hex digit. trim strips only outer whitespace, so blanks inside the digits throw
		// NumberFormatException, as does text that is empty after stripping, such as "0x". Values
		// above 0x7FFFFFFFFFFFFFFF come back negative, so "FFFFFFFFFFFFFFFF" gives -1, and values
		// wider than 64 bits throw. A null str throws NullPointerException.
		return Long.parseUnsignedLong(str.replace("0x", "").trim(), 16);
	}

	/**
	 * Produces lowercase hex digits, so -1 gives "ffffffffffffffff"; parseUnsignedLong accepts
	 * either case, which keeps the round trip in COMPUTE64 exact.
	 */
	private String toHex(long la) {
		return Long.toHexString(la);
	}
}
