/*
 * Parses a JSON array of resale postings into TmxPostingItem objects with Gson, and defines the
 * nested shape they follow. Each posting has an event with its date, image and venue, four prices,
 * seat descriptions, sections of rows of seats, and a flat ticket list. fromJson is the entry
 * point and returns null instead of throwing when the text does not fit that shape. Each
 * @SerializedName ties a field to its JSON key, so renaming a Java field leaves parsing unchanged,
 * while editing an annotation changes what is read. TmxPostingItem also has a copy constructor
 * that carries over the posting data but starts with no tickets, which come in through setTickets.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.util.Log;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Serves only as a holder for fromJson and the nested types. It keeps no instance state.
 */
public final class TmxPostingDetailsResponseBody {
	private static transient boolean[] $jacocoData;
	/**
	 * This is the fully qualified class name, used as the log tag when parsing fails.
	 */
	private static final String TAG;

	static {
		boolean[] $jacocoInit = $jacocoInit();
		TAG = TmxPostingDetailsResponseBody.class.getName();
		$jacocoInit[7] = true;
	}

	public TmxPostingDetailsResponseBody() {
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
	}

	/**
	 * Example: an array holding one object with posting_id p1 and status x yields a one-element
	 * list. That item has postingId p1 and status x, tickets is an empty list, and
	 * seatDescriptions and sections are null, because keys that are absent keep the values left by
	 * the no-arg constructor.
	 */
	public static List<TmxPostingItem> fromJson(String json) {
		boolean[] $jacocoInit = $jacocoInit();
		Gson gson = new Gson();
		$jacocoInit[1] = true;
		// The anonymous TypeToken subclass keeps the generic List<TmxPostingItem> type at runtime.
		// With a bare List.class, Gson would build generic maps instead of TmxPostingItem objects.
		TypeToken<List<TmxPostingItem>> typeToken = new TypeToken<List<TmxPostingItem>>() {
		};
		$jacocoInit[2] = true;
		Type typeOfT = typeToken.getType();
		try {
			$jacocoInit[3] = true;
			// Malformed text and well-formed JSON of the wrong shape, such as an object where an
			// array is expected, both raise JsonSyntaxException and end up in the catch below.
			List<TmxPostingItem> list = gson.fromJson(json, typeOfT);
			$jacocoInit[4] = true;
			return list;
		} catch (JsonSyntaxException e) {
			$jacocoInit[5] = true;
			Log.e(TAG, "fromJson: " + e.getMessage());
			$jacocoInit[6] = true;
			// The error is only logged and not rethrown, so callers must treat null as a failed
			// parse.
			return null;
		}
	}

	/**
	 * Represents one resale posting. addDatetime, isAllowSplits and status have package
	 * visibility; the remaining fields are private and reached through the getters below.
	 */
	public static final class TmxPostingItem implements Serializable {
		private static transient boolean[] $jacocoData;
		/**
		 * With a fixed id, postings serialized earlier still deserialize after changes to this
		 * class, as long as the fields stay compatible.
		 */
		private static final long serialVersionUID = -4997877566111155431L;
		@SerializedName("add_datetime")
		String addDatetime;
		@SerializedName("event")
		private Event event;
		@SerializedName("expiration_offset")
		private String expirationOffset;
		@SerializedName("is_allow_splits")
		boolean isAllowSplits;
		/**
		 * The JSON key is_archtics lands in a field with a different name, read through
		 * isArchtics(). is_host is handled the same way below.
		 */
		@SerializedName("is_archtics")
		private boolean archticsPostingItem;
		@SerializedName("is_host")
		private boolean hostPostingItem;
		@SerializedName("payout_method")
		private String payoutMethod;
		/**
		 * The four Price fields are separate objects parsed independently. Nothing here checks
		 * that they share a currency or add up.
		 */
		@SerializedName("payout_price")
		private Price payoutPrice;
		@SerializedName("fee_price")
		private Price feePrice;
		@SerializedName("buyer_price")
		private Price buyerPrice;
		@SerializedName("ticket_price")
		private Price ticketPrice;
		@SerializedName("posting_id")
		private String postingId;
		@SerializedName("pricing_model")
		private String pricingModel;
		/**
		 * This stays null when the JSON omits the key. Only the copy constructor turns a missing
		 * list into an empty one.
		 */
		@SerializedName("seat_descriptions")
		private List<SeatDescription> seatDescriptions = null;
		@SerializedName("sections")
		private List<Section> sections = null;
		@SerializedName("status")
		String status;
		/**
		 * Both constructors start this as an empty list, so it stays non-null unless the JSON or
		 * setTickets replaces it.
		 */
		@SerializedName("tickets")
		private List<Ticket> tickets;

		/**
		 * Holds the event the posting belongs to. Every field is public and filled directly by
		 * Gson.
		 */
		public static final class Event implements Serializable {
			private static transient boolean[] $jacocoData;
			@SerializedName("archtics_event_code")
			public String archticsEventCode;
			@SerializedName("archtics_event_id")
			public String archticsEventId;
			@SerializedName("description")
			public String description;
			@SerializedName("event_date")
			public EventDate eventDate;
			@SerializedName("event_image")
			public EventImage eventImage;
			@SerializedName("event_type_name")
			public String eventTypeName;
			@SerializedName("host_event")
			public boolean hostEvent;
			@SerializedName("_large")
			public boolean large;
			@SerializedName("name")
			public String name;
			/**
			 * A missing key leaves 0. A non-integer value such as 2.5 makes the whole fromJson
			 * call fail with JsonSyntaxException and return null.
			 */
			@SerializedName("ticket_count")
			public int ticketCount;
			@SerializedName("venue")
			public Venue venue;

			public Event() {
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(3882347303529204149L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Event", 1);
					$jacocoData = probes;
				}
				return probes;
			}

			/**
			 * Date and time overrides each have a flag and a text field, parsed independently. A
			 * true flag can therefore arrive with null text if the JSON leaves the text out.
			 */
			public static final class EventDate implements Serializable {
				private static transient boolean[] $jacocoData;
				@SerializedName("date_override_text")
				public String dateOverrideText;
				@SerializedName("duration")
				public int duration;
				@SerializedName("has_date_override")
				public boolean hasDateOverride;
				@SerializedName("has_time_override")
				public boolean hasTimeOverride;
				@SerializedName("time_override_text")
				public String timeOverrideText;

				public EventDate() {
					boolean[] $jacocoInit = $jacocoInit();
					$jacocoInit[0] = true;
				}

				private static boolean[] $jacocoInit() {
					boolean[] probes = $jacocoData;
					if (probes == null) {
						probes = Offline.getProbes(4210800610889200168L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Event$EventDate", 1);
						$jacocoData = probes;
					}
					return probes;
				}
			}

			/**
			 * height and width are ints, so a missing key reads as 0 rather than null.
			 */
			public static final class EventImage implements Serializable {
				private static transient boolean[] $jacocoData;
				@SerializedName("height")
				public int height;
				@SerializedName("image_id")
				public String imageId;
				@SerializedName("name")
				public String name;
				@SerializedName("url")
				public String url;
				@SerializedName("width")
				public int width;

				public EventImage() {
					boolean[] $jacocoInit = $jacocoInit();
					$jacocoInit[0] = true;
				}

				private static boolean[] $jacocoInit() {
					boolean[] probes = $jacocoData;
					if (probes == null) {
						probes = Offline.getProbes(5540076804573624355L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Event$EventImage", 1);
						$jacocoData = probes;
					}
					return probes;
				}
			}

			/**
			 * Nests an address and a geolocation. Either stays null when its key is missing.
			 */
			public static final class Venue implements Serializable {
				private static transient boolean[] $jacocoData;
				@SerializedName("address")
				public Address address;
				@SerializedName("geolocation")
				public Geolocation geolocation;
				@SerializedName("name")
				public String name;
				@SerializedName("timezone")
				public String timezone;
				@SerializedName("venue_id")
				public String venueId;

				public Venue() {
					boolean[] $jacocoInit = $jacocoInit();
					$jacocoInit[0] = true;
				}

				private static boolean[] $jacocoInit() {
					boolean[] probes = $jacocoData;
					if (probes == null) {
						probes = Offline.getProbes(405493522625398597L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Event$Venue", 1);
						$jacocoData = probes;
					}
					return probes;
				}

				public static final class Address implements Serializable {
					private static transient boolean[] $jacocoData;
					@SerializedName("country")
					public String country;

					public Address() {
						boolean[] $jacocoInit = $jacocoInit();
						$jacocoInit[0] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] probes = $jacocoData;
						if (probes == null) {
							probes = Offline.getProbes(-6011040598715401323L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Event$Venue$Address", 1);
							$jacocoData = probes;
						}
						return probes;
					}
				}

				/**
				 * The coordinates are strings, so numeric JSON values are kept in their literal
				 * text form, with no parsing or rounding.
				 */
				public static final class Geolocation implements Serializable {
					private static transient boolean[] $jacocoData;
					@SerializedName("altitude")
					public String altitude;
					@SerializedName("latitude")
					public String latitude;
					@SerializedName("longitude")
					public String longitude;

					public Geolocation() {
						boolean[] $jacocoInit = $jacocoInit();
						$jacocoInit[0] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] probes = $jacocoData;
						if (probes == null) {
							probes = Offline.getProbes(-3316356904913855092L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Event$Venue$Geolocation", 1);
							$jacocoData = probes;
						}
						return probes;
					}
				}
			}
		}

		/**
		 * amount is a string, so both quoted and numeric JSON amounts are accepted and kept as
		 * written, for example 19.99 stays exactly 19.99.
		 */
		public static final class Price implements Serializable {
			private static transient boolean[] $jacocoData;
			@SerializedName("amount")
			public String amount;
			@SerializedName("currency")
			public String currency;

			public Price() {
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(4355457101208481842L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Price", 1);
					$jacocoData = probes;
				}
				return probes;
			}
		}

		/**
		 * Each entry pairs a description with a flag, read independently from the JSON.
		 */
		public static final class SeatDescription implements Serializable {
			private static transient boolean[] $jacocoData;
			@SerializedName("description")
			public String description;
			@SerializedName("is_required")
			public boolean isRequired;

			public SeatDescription() {
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(-6725696847265707713L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$SeatDescription", 1);
					$jacocoData = probes;
				}
				return probes;
			}
		}

		/**
		 * Sections nest rows, and rows nest SectionTicket entries. This gives a second, grouped
		 * view of seats next to the flat tickets list of TmxPostingItem.
		 */
		public static final class Section implements Serializable {
			private static transient boolean[] $jacocoData;
			@SerializedName("formatted_section_name")
			public String formattedSectionName;
			@SerializedName("section_label")
			public String sectionLabel;
			@SerializedName("section_name")
			public String sectionName;
			@SerializedName("rows")
			public List<Row> rows = null;

			public Section() {
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(-1049232167289461420L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Section", 1);
					$jacocoData = probes;
				}
				return probes;
			}

			/**
			 * Each of the three row names is parsed independently, so any of them may be null.
			 */
			public static final class Row implements Serializable {
				private static transient boolean[] $jacocoData;
				@SerializedName("formatted_row_name")
				public String formattedRowName;
				@SerializedName("row_label")
				public String rowLabel;
				@SerializedName("row_name")
				public String rowName;
				@SerializedName("tickets")
				public List<SectionTicket> tickets = null;

				public Row() {
					boolean[] $jacocoInit = $jacocoInit();
					$jacocoInit[0] = true;
				}

				private static boolean[] $jacocoInit() {
					boolean[] probes = $jacocoData;
					if (probes == null) {
						probes = Offline.getProbes(-8731427827843351980L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Section$Row", 1);
						$jacocoData = probes;
					}
					return probes;
				}

				public static final class SectionTicket implements Serializable {
					private static transient boolean[] $jacocoData;
					@SerializedName("entry_gate")
					public String entryGate;
					@SerializedName("is_host_ticket")
					public boolean isHostTicket;
					@SerializedName("seat_label")
					public String seatLabel;
					@SerializedName("ticket_id")
					public String ticketId;
					/**
					 * A float, as Ticket.ticketPrice is, so a price with cents parses the same in
					 * both places.
					 */
					@SerializedName("ticket_price")
					public float ticketPrice;

					public SectionTicket() {
						boolean[] $jacocoInit = $jacocoInit();
						$jacocoInit[0] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] probes = $jacocoData;
						if (probes == null) {
							probes = Offline.getProbes(-5217068388776101783L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Section$Row$SectionTicket", 1);
							$jacocoData = probes;
						}
						return probes;
					}
				}
			}
		}

		/**
		 * Holds a flat per-ticket record with its own section, row and seat labels and its posting
		 * ids, independent of the Section tree.
		 */
		public static final class Ticket implements Serializable {
			private static transient boolean[] $jacocoData;
			@SerializedName("barcode")
			public String barcode;
			@SerializedName("barcode_url")
			public String barcodeUrl;
			@SerializedName("entry_gate")
			public String entryGate;
			@SerializedName("event_code")
			public String eventCode;
			@SerializedName("event_id")
			public String eventId;
			@SerializedName("event_name")
			public String eventName;
			@SerializedName("is_host_ticket")
			public boolean isHostTicket;
			@SerializedName("order_id")
			public String orderId;
			@SerializedName("posting_id")
			public String postingId;
			@SerializedName("posting_status")
			public String postingStatus;
			@SerializedName("render_status")
			public String renderStatus;
			@SerializedName("row_label")
			public String rowLabel;
			@SerializedName("seat_label")
			public String seatLabel;
			@SerializedName("seat_posting_id")
			public String seatPostingId;
			@SerializedName("section_label")
			public String sectionLabel;
			@SerializedName("ticket_id")
			public String ticketId;
			/**
			 * This is a float rather than a Price string, so large values lose cents. For example,
			 * 123456.78 is stored as 123456.78125, because floats near that size step by 1/128.
			 */
			@SerializedName("ticket_price")
			public float ticketPrice;
			@SerializedName("ticket_type")
			public String ticketType;
			@SerializedName("transfer_status")
			public String transferStatus;

			public Ticket() {
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(-3673244035383719152L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem$Ticket", 1);
					$jacocoData = probes;
				}
				return probes;
			}
		}

		/**
		 * Makes a shallow copy: event and the four Price objects are shared with other, so
		 * changing a nested field through either posting shows in both. The two lists are new, but
		 * they hold the same elements.
		 */
		public TmxPostingItem(TmxPostingItem other) {
			boolean[] $jacocoInit = $jacocoInit();
			this.seatDescriptions = null;
			this.sections = null;
			$jacocoInit[2] = true;
			// tickets is not copied from other; the copy starts with an empty list until
			// setTickets is called.
			this.tickets = new ArrayList();
			this.hostPostingItem = other.hostPostingItem;
			this.archticsPostingItem = other.archticsPostingItem;
			this.event = other.event;
			this.expirationOffset = other.expirationOffset;
			this.isAllowSplits = other.isAllowSplits;
			this.payoutPrice = other.payoutPrice;
			this.feePrice = other.feePrice;
			this.ticketPrice = other.ticketPrice;
			this.buyerPrice = other.buyerPrice;
			this.pricingModel = other.pricingModel;
			this.postingId = other.postingId;
			this.payoutMethod = other.payoutMethod;
			$jacocoInit[3] = true;
			// A null list in other becomes an empty list here. So a copy never has null
			// seatDescriptions or sections, unlike a freshly parsed posting.
			this.seatDescriptions = new ArrayList();
			if (other.seatDescriptions == null) {
				$jacocoInit[4] = true;
			} else {
				$jacocoInit[5] = true;
				this.seatDescriptions.addAll(other.seatDescriptions);
				$jacocoInit[6] = true;
			}
			this.sections = new ArrayList();
			if (other.sections == null) {
				$jacocoInit[7] = true;
			} else {
				$jacocoInit[8] = true;
				this.sections.addAll(other.sections);
				$jacocoInit[9] = true;
			}
			this.status = other.status;
			this.addDatetime = other.addDatetime;
			$jacocoInit[10] = true;
		}

		/**
		 * Stores the given list itself, not a copy, so later changes by the caller show through
		 * getTickets. Passing null makes getTickets return null.
		 */
		public void setTickets(List<Ticket> tickets) {
			boolean[] $jacocoInit = $jacocoInit();
			this.tickets = tickets;
			$jacocoInit[11] = true;
		}

		/**
		 * Gson uses this no-arg constructor when parsing, so these starting values are what a
		 * posting keeps for keys the JSON leaves out.
		 */
		public TmxPostingItem() {
			boolean[] $jacocoInit = $jacocoInit();
			this.seatDescriptions = null;
			this.sections = null;
			$jacocoInit[0] = true;
			this.tickets = new ArrayList();
			$jacocoInit[1] = true;
		}

		/**
		 * Returns the list this posting holds, so a caller adding or removing tickets changes the
		 * posting itself.
		 */
		public List<Ticket> getTickets() {
			boolean[] $jacocoInit = $jacocoInit();
			List<Ticket> list = this.tickets;
			$jacocoInit[28] = true;
			return list;
		}

		public String getAddDatetime() {
			boolean[] $jacocoInit = $jacocoInit();
			String str = this.addDatetime;
			$jacocoInit[12] = true;
			return str;
		}

		public Event getEvent() {
			boolean[] $jacocoInit = $jacocoInit();
			Event event = this.event;
			$jacocoInit[13] = true;
			return event;
		}

		public String getExpirationOffset() {
			boolean[] $jacocoInit = $jacocoInit();
			String str = this.expirationOffset;
			$jacocoInit[14] = true;
			return str;
		}

		public boolean allowSplits() {
			boolean[] $jacocoInit = $jacocoInit();
			boolean allowSplits = this.isAllowSplits;
			$jacocoInit[15] = true;
			return allowSplits;
		}

		public boolean isArchtics() {
			boolean[] $jacocoInit = $jacocoInit();
			boolean archtics = this.archticsPostingItem;
			$jacocoInit[16] = true;
			return archtics;
		}

		public boolean isHost() {
			boolean[] $jacocoInit = $jacocoInit();
			boolean host = this.hostPostingItem;
			$jacocoInit[17] = true;
			return host;
		}

		public String getPayoutMethod() {
			boolean[] $jacocoInit = $jacocoInit();
			String str = this.payoutMethod;
			$jacocoInit[18] = true;
			return str;
		}

		public Price getPayoutPrice() {
			boolean[] $jacocoInit = $jacocoInit();
			Price price = this.payoutPrice;
			$jacocoInit[19] = true;
			return price;
		}

		public Price getFeePrice() {
			boolean[] $jacocoInit = $jacocoInit();
			Price price = this.feePrice;
			$jacocoInit[20] = true;
			return price;
		}

		public Price getBuyerPrice() {
			boolean[] $jacocoInit = $jacocoInit();
			Price price = this.buyerPrice;
			$jacocoInit[21] = true;
			return price;
		}

		public Price getTicketPrice() {
			boolean[] $jacocoInit = $jacocoInit();
			Price price = this.ticketPrice;
			$jacocoInit[22] = true;
			return price;
		}

		public String getPostingId() {
			boolean[] $jacocoInit = $jacocoInit();
			String str = this.postingId;
			$jacocoInit[23] = true;
			return str;
		}

		public String getPricingModel() {
			boolean[] $jacocoInit = $jacocoInit();
			String str = this.pricingModel;
			$jacocoInit[24] = true;
			return str;
		}

		/**
		 * May be null for a parsed posting whose JSON lacks seat_descriptions. For a copy it is
		 * always a list.
		 */
		public List<SeatDescription> getSeatDescriptions() {
			boolean[] $jacocoInit = $jacocoInit();
			List<SeatDescription> list = this.seatDescriptions;
			$jacocoInit[25] = true;
			return list;
		}

		/**
		 * May be null for a parsed posting whose JSON lacks sections. The copy constructor always
		 * sets a list.
		 */
		public List<Section> getSections() {
			boolean[] $jacocoInit = $jacocoInit();
			List<Section> list = this.sections;
			$jacocoInit[26] = true;
			return list;
		}

		public String getStatus() {
			boolean[] $jacocoInit = $jacocoInit();
			String str = this.status;
			$jacocoInit[27] = true;
			return str;
		}

		/**
		 * Caches the 29-slot probe array shared by every constructor and getter of TmxPostingItem.
		 * Each nested class has its own array and id.
		 */
		private static boolean[] $jacocoInit() {
			boolean[] probes = $jacocoData;
			if (probes == null) {
				probes = Offline.getProbes(3172095649148212345L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody$TmxPostingItem", 29);
				$jacocoData = probes;
			}
			return probes;
		}
	}

	/**
	 * Caches the 8-slot probe array used by fromJson, the constructor and the static block that
	 * sets TAG.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(-102920593448141931L, "com/dranotix/presencesdk/resale/TmxPostingDetailsResponseBody", 8);
			$jacocoData = probes;
		}
		return probes;
	}
}
